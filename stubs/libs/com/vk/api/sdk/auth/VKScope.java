/*
 * Stand-in for the VK SDK's VKScope (the served com.vk:androidsdk 3.1.0 lacks VKHost,
 * VKAuthException and onLoginFailed(VKAuthException), so the whole SDK is a stand-in): the access
 * rights the app asks for at sign-in.
 */
package com.vk.api.sdk.auth;

public enum VKScope {
    WALL, PHOTOS, VIDEO, GROUPS
}
