/*
 * Stand-in for com.tencent.tauth.IUiListener of the Tencent QQ open SDK, which no registry serves.
 */
package com.tencent.tauth;

/**
 * Told how a QQ request (such as sign-in) ended.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
