/*
 * Wraps VK SDK sign-in. login starts authorization with SCOPE, and the activity's result must then
 * go through onActivityResult. That method keeps the token in the static mToken and calls the
 * given success or error callback. Exceptions thrown by those callbacks are printed and not passed
 * on.
 */
package ru.valdatix.social.saransk.data.utils;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKAuthException;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Arrays;
import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Profile;

public class VkUtils {


    /**
     * Добавьте сюда любые права, которые хотите использовать в вашем приложении.
     */
    public static final List<VKScope> SCOPE = Arrays.asList(VKScope.WALL,VKScope.PHOTOS,VKScope.VIDEO, VKScope.GROUPS);

    /**
     * Shared across the app. It is set only on a successful login here, and logout does not clear
     * it.
     */
    public static VKAccessToken mToken = null;

    public static boolean isLoggedIn() {
        return VK.isLoggedIn();
    }

    /**
     * The SDK's boolean goes straight back, so the caller can tell whether the result was a VK
     * authorization result.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, Action onSuccess, Consumer<Throwable> onError) {
        return VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
            @Override
            public void onLogin(@NonNull VKAccessToken token) {
                try {
                    mToken = token;
                    onSuccess.run();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onLoginFailed(@Nullable VKAuthException authException) {
                try {
                    onError.accept(authException);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }



    public static void logout() {
        VK.logout();
    }

    public static void login(ComponentActivity activity) {
        VK.login(activity, SCOPE);
    }

    /**
     * A linear search that returns the first profile with a matching id, or null when none
     * matches. The profiles list must not be null.
     */
    public static Profile findProfile(int id, List<Profile> profiles) {
        for (Profile profile : profiles) {
            if (profile.getId() == id)
                return profile;
        }
        return null;
    }

}
