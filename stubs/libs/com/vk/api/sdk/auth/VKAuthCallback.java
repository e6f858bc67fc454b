/*
 * Stand-in for the VK SDK's VKAuthCallback (the served com.vk:androidsdk 3.1.0 has
 * onLoginFailed(int), not onLoginFailed(VKAuthException), so the whole SDK is a stand-in): the
 * outcome of a sign-in, given by VK.onActivityResult.
 */
package com.vk.api.sdk.auth;

import com.vk.api.sdk.exceptions.VKAuthException;

public interface VKAuthCallback {

    void onLogin(VKAccessToken token);

    void onLoginFailed(VKAuthException authException);
}
