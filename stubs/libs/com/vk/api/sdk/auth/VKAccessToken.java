/*
 * Stand-in for the VK SDK's VKAccessToken (the served com.vk:androidsdk 3.1.0 lacks VKHost,
 * VKAuthException and onLoginFailed(VKAuthException), so the whole SDK is a stand-in): the token
 * a sign-in hands back, with the user it belongs to.
 */
package com.vk.api.sdk.auth;

public class VKAccessToken {

    private final int mUserId;
    private final String mAccessToken;

    public VKAccessToken(int userId, String accessToken) {
        mUserId = userId;
        mAccessToken = accessToken;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
