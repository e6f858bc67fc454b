/*
 * Reacts to connectivity broadcasts by asking the FCM token refresh use case to run whenever a
 * Wi-Fi network is connected. Nothing sets the use case field at construction, so it is pulled
 * from the application's dependency component on first need. Both onReceive and peekService
 * trigger that injection.
 */
package ru.valdatix.social.saransk.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class NetworkStateReceiver extends BroadcastReceiver {
    @Inject
    UseCase<UseCaseRequest, UseCaseResponse<Boolean>> mRefreshFcmTokenUseCase;


    @Nullable
    @Override
    public IBinder peekService(Context myContext, Intent service) {
        inject(myContext);
        return super.peekService(myContext, service);
    }

    private void inject(Context context) {
        ((PubApplication) context.getApplicationContext()).getApplicationComponent().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection happens at most once per instance; later broadcasts to the same instance reuse
        // the field.
        if (mRefreshFcmTokenUseCase == null) {
            inject(context);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network at all there is nothing to refresh, so the Wi-Fi lookup is
            // skipped.
            if (activeNetInfo != null) {
                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mobNetInfo != null && mobNetInfo.isConnected()) {
                    // A null request and a bare DefaultSubscriber mean the refresh result is not
                    // handled here.
                    mRefreshFcmTokenUseCase.execute(null, new DefaultSubscriber<>());
                }
            }
        }
    }
}
