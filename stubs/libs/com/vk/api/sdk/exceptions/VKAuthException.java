/*
 * Stand-in for the VK SDK's VKAuthException (missing from the served com.vk:androidsdk 3.1.0, so
 * the whole SDK is a stand-in): why a VK sign-in did not complete.
 */
package com.vk.api.sdk.exceptions;

public class VKAuthException extends Exception {

    public VKAuthException(String message) {
        super(message);
    }
}
