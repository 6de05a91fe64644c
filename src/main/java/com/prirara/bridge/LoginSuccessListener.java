/*
 * Callback with one no-argument method for reporting a successful login.
 */
package com.prirara.bridge;

public interface LoginSuccessListener {
	void loginSuccess();
}
