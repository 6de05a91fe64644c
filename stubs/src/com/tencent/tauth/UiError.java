/*
 * Stand-in for com.tencent.tauth.UiError of the Tencent QQ open SDK, which no registry serves.
 */
package com.tencent.tauth;

/**
 * Why a QQ request failed.
 */
public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
