/*
 * Stand-in for the VK SDK's VKHost (the served com.vk:androidsdk 3.1.0 lacks it, so the whole SDK
 * is a stand-in): the host whose api.<host>/method/ endpoint VK.execute calls.
 */
package com.vk.api.sdk;

public enum VKHost {
    INSTANCE;

    private volatile String mHost = "vk.ru";

    public void setHost(String host) {
        mHost = host;
    }

    public String getHost() {
        return mHost;
    }
}
