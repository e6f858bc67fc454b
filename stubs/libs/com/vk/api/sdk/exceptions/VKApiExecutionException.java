/*
 * Stand-in for the VK SDK's VKApiExecutionException (the served com.vk:androidsdk 3.1.0 lacks
 * VKHost, VKAuthException and onLoginFailed(VKAuthException), so the whole SDK is a stand-in):
 * an API call that VK answered with an "error" object, carrying its code and message.
 */
package com.vk.api.sdk.exceptions;

import java.util.Locale;

public class VKApiExecutionException extends Exception {

    private final int mCode;
    private final String mErrorMsg;

    public VKApiExecutionException(int code, String apiMethod, String errorMsg) {
        super(String.format(Locale.US, "VK API error %d in %s: %s", code, apiMethod, errorMsg));
        mCode = code;
        mErrorMsg = errorMsg;
    }

    public int getCode() {
        return mCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
