package ru.valdatix.social.saransk.data.network;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the User-Agent header of every request, e.g. "App/2.8.5 (Android 15; Pixel 7;
 * 0123456789)". A null version or user hash is left out.
 */
public class UserAgentInterceptor implements Interceptor {
    private final String mUserAgent;

    public UserAgentInterceptor(String appName, String version) {
        this(appName, version, null);
    }

    public UserAgentInterceptor(String appName, String version, String userHash) {
        StringBuilder userAgent = new StringBuilder(appName);
        if (version != null) {
            userAgent.append('/').append(version);
        }
        userAgent.append(" (Android ").append(Build.VERSION.RELEASE)
                .append("; ").append(Build.MODEL);
        if (userHash != null) {
            userAgent.append("; ").append(userHash);
        }
        userAgent.append(')');
        mUserAgent = toHeaderValue(userAgent.toString());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request()
                .newBuilder()
                .header("User-Agent", mUserAgent)
                .build();
        return chain.proceed(request);
    }

    /**
     * OkHttp rejects header values with characters outside printable ASCII, so any such character
     * (for example in a device model name) becomes '?'.
     */
    private static String toHeaderValue(String value) {
        StringBuilder result = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            result.append(c >= 0x20 && c < 0x7f ? c : '?');
        }
        return result.toString();
    }
}
