/*
 * Stand-in for the VK SDK's VKApiCallback (the served com.vk:androidsdk 3.1.0 lacks VKHost,
 * VKAuthException and onLoginFailed(VKAuthException), so the whole SDK is a stand-in): the answer
 * to VK.execute, called on the main thread.
 */
package com.vk.api.sdk;

public interface VKApiCallback<T> {

    void success(T result);

    void fail(Exception error);
}
