/*
 * Stand-in for the VK SDK's VKTokenExpiredHandler (the served com.vk:androidsdk 3.1.0 lacks
 * VKHost, VKAuthException and onLoginFailed(VKAuthException), so the whole SDK is a stand-in):
 * told, on the main thread, when an API call answers VK's error 5 (authorization failed).
 */
package com.vk.api.sdk;

public interface VKTokenExpiredHandler {

    void onTokenExpired();
}
