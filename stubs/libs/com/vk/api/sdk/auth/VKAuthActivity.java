/*
 * Stand-in for the VK SDK's sign-in screen (the served com.vk:androidsdk 3.1.0 lacks VKHost,
 * VKAuthException and onLoginFailed(VKAuthException), so the whole SDK is a stand-in). VK sign-in
 * is a sign-in service and is not rebuilt: this activity, started for result by VK.login, finishes
 * at once handing back the test user's token that the replacement server accepts (the settings
 * vk.test.token, default "vk-test-token", and vk.test.user_id, default 100). An empty
 * vk.test.token plays a sign-in the user cancelled. Declared in the app manifest.
 */
package com.vk.api.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

public class VKAuthActivity extends Activity {

    public static final int REQUEST_CODE = 282;

    static final String EXTRA_SCOPES = "vk_scopes";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String accessToken = System.getProperty("vk.test.token", "vk-test-token");
        if (TextUtils.isEmpty(accessToken)) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(EXTRA_ACCESS_TOKEN, accessToken);
            result.putExtra(EXTRA_USER_ID, Integer.parseInt(System.getProperty("vk.test.user_id", "100")));
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * The intent VK.login starts for result, naming the rights asked for.
     */
    public static Intent createIntent(Activity activity, Iterable<VKScope> scopes) {
        StringBuilder names = new StringBuilder();
        if (scopes != null) {
            for (VKScope scope : scopes) {
                if (names.length() > 0) names.append(',');
                names.append(scope.name().toLowerCase(Locale.US));
            }
        }
        return new Intent(activity, VKAuthActivity.class).putExtra(EXTRA_SCOPES, names.toString());
    }
}
