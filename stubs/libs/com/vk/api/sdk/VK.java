/*
 * Stand-in for the VK SDK's VK entry point (the served com.vk:androidsdk 3.1.0 lacks VKHost,
 * VKAuthException and onLoginFailed(VKAuthException), so the whole SDK is a stand-in).
 * Sign-in is a sign-in service and is not rebuilt: login starts VKAuthActivity, which hands back a
 * test user's token; onActivityResult stores it (SharedPreferences) and tells the callback.
 * execute sends a request as a form POST (its parameters plus v and access_token) to the VK API
 * endpoint, System property vk.api.url, by default https://api.<VKHost>/method/, off the main
 * thread, and answers on the main thread; an answer holding "error" fails with its code and
 * message, and error 5 (authorization failed) drops the token and runs the token-expired
 * handlers.
 */
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthActivity;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.sdk.exceptions.VKAuthException;
import com.vk.api.sdk.requests.VKRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class VK {

    private static final String API_VERSION = "5.131";
    private static final String PREFERENCES = "com.vk.api.sdk.auth";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_USER_ID = "user_id";
    private static final int ERROR_AUTHORIZATION_FAILED = 5;
    private static final int TIMEOUT_MS = 30000;

    private static final List<VKTokenExpiredHandler> sTokenExpiredHandlers = new CopyOnWriteArrayList<>();
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "vk-api");
        thread.setDaemon(true);
        return thread;
    });

    private static volatile Context sContext;

    private VK() {
    }

    /**
     * Binds the SDK to the application. The token-expired handlers belong to that application, so
     * handlers left by an earlier one (a host that starts the application again in one process)
     * are dropped.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sTokenExpiredHandlers.clear();
    }

    public static String getApiVersion() {
        return API_VERSION;
    }

    public static boolean isLoggedIn() {
        return getAccessToken() != null;
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        activity.startActivityForResult(VKAuthActivity.createIntent(activity, scopes), VKAuthActivity.REQUEST_CODE);
    }

    /**
     * Takes the sign-in screen's result: stores the token and calls onLogin, or calls
     * onLoginFailed for a cancelled sign-in. Returns false for any other request.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != VKAuthActivity.REQUEST_CODE) return false;
        String accessToken = data != null ? data.getStringExtra(VKAuthActivity.EXTRA_ACCESS_TOKEN) : null;
        if (resultCode != Activity.RESULT_OK || accessToken == null) {
            callback.onLoginFailed(new VKAuthException("VK sign-in cancelled"));
            return true;
        }
        VKAccessToken token = new VKAccessToken(data.getIntExtra(VKAuthActivity.EXTRA_USER_ID, 0), accessToken);
        preferences().edit()
                .putString(KEY_ACCESS_TOKEN, token.getAccessToken())
                .putInt(KEY_USER_ID, token.getUserId())
                .apply();
        callback.onLogin(token);
        return true;
    }

    public static void logout() {
        preferences().edit().clear().apply();
    }

    public static void addTokenExpiredHandler(VKTokenExpiredHandler handler) {
        sTokenExpiredHandlers.add(handler);
    }

    public static <T> void execute(VKRequest<T> request, VKApiCallback<T> callback) {
        final String accessToken = getAccessToken();
        sExecutor.execute(() -> {
            try {
                String answer = post(endpoint() + request.getMethod(), form(request, accessToken));
                JSONObject json = new JSONObject(answer);
                JSONObject error = json.optJSONObject("error");
                if (error != null) {
                    int code = error.optInt("error_code");
                    VKApiExecutionException exception =
                            new VKApiExecutionException(code, request.getMethod(), error.optString("error_msg"));
                    mainHandler().post(() -> {
                        if (code == ERROR_AUTHORIZATION_FAILED) onTokenExpired();
                        callback.fail(exception);
                    });
                    return;
                }
                T result = request.parse(answer);
                mainHandler().post(() -> callback.success(result));
            } catch (Exception e) {
                mainHandler().post(() -> callback.fail(e));
            }
        });
    }

    private static void onTokenExpired() {
        logout();
        for (VKTokenExpiredHandler handler : sTokenExpiredHandlers) {
            handler.onTokenExpired();
        }
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    private static String getAccessToken() {
        if (sContext == null) return null;
        return preferences().getString(KEY_ACCESS_TOKEN, null);
    }

    private static SharedPreferences preferences() {
        if (sContext == null) {
            throw new IllegalStateException("VK.initialize(Context) must be called first");
        }
        return sContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String endpoint() {
        return System.getProperty("vk.api.url", "https://api." + VKHost.INSTANCE.getHost() + "/method/");
    }

    private static String form(VKRequest<?> request, String accessToken) throws IOException {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            pairs.add(encode(param.getKey()) + "=" + encode(param.getValue()));
        }
        pairs.add("v=" + encode(request.getVersion()));
        if (accessToken != null) {
            pairs.add("access_token=" + encode(accessToken));
        }
        return String.join("&", pairs);
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value != null ? value : "", "UTF-8");
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            byte[] body = form.getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String answer = in != null ? read(in) : "";
            if (status >= 400 && !answer.trim().startsWith("{")) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
