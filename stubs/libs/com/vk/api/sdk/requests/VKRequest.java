/*
 * Stand-in for the VK SDK's VKRequest (the served com.vk:androidsdk 3.1.0 lacks VKHost,
 * VKAuthException and onLoginFailed(VKAuthException), so the whole SDK is a stand-in): one VK API
 * method call with its parameters, run by VK.execute. parse turns the answer's JSON text into the
 * result handed to the callback: by default the whole answer as a JSONObject; a subclass may
 * override it.
 */
package com.vk.api.sdk.requests;

import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class VKRequest<T> {

    private final String mMethod;
    private final String mVersion;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public VKRequest(String method, String version) {
        mMethod = method;
        mVersion = version;
    }

    public VKRequest<T> addParam(String name, String value) {
        if (value != null) {
            mParams.put(name, value);
        }
        return this;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getVersion() {
        return mVersion;
    }

    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(mParams);
    }

    @SuppressWarnings("unchecked")
    public T parse(String response) throws Exception {
        return (T) new JSONObject(response);
    }
}
