/*
 * Wraps Play's AppUpdateManager in one process-wide instance obtained from getInstance(). The
 * first checkForUpdate() creates the AppUpdateManager and registers mInstallStateListener on it,
 * so completeUpdate() does nothing until a check has run. The Runnable set by
 * attachUpdateListener() is the one hook for a finished download. It runs from the install-state
 * listener when the status turns DOWNLOADED, or from checkForUpdate() when Play already reports a
 * downloaded update.
 */
package ru.valdatix.social.saransk.services;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import ru.valdatix.social.saransk.utils.Logger;

/**
 * In-app updates through Google Play. A flexible update downloads in the background; once it is
 * downloaded the attached listener runs, and completeUpdate() installs it and restarts the app.
 */
public class UpdateManager {
    /**
     * Passed to startUpdateFlowForResult, so the activity receives the flow's result under this
     * request code.
     */
    private static final int REQUEST_CODE_UPDATE = 5301;

    private static UpdateManager sInstance;

    private AppUpdateManager mAppUpdateManager;
    private Runnable mUpdateListener;

    /**
     * Runs on each install-state change. Statuses other than DOWNLOADED are ignored, and so is any
     * change while no listener is attached.
     */
    private final InstallStateUpdatedListener mInstallStateListener = state -> {
        if (state.installStatus() == InstallStatus.DOWNLOADED && mUpdateListener != null) {
            mUpdateListener.run();
        }
    };

    private UpdateManager() {
    }

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized UpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateManager();
        }
        return sInstance;
    }

    /**
     * Replaces any listener attached before.
     */
    public void attachUpdateListener(Runnable listener) {
        mUpdateListener = listener;
    }

    /**
     * Starts the Play update flow of the given AppUpdateType when Play reports an update that
     * allows that type. An update already downloaded earlier only notifies the listener.
     */
    public void checkForUpdate(Activity activity, int appUpdateType) {
        AppUpdateManager appUpdateManager = getAppUpdateManager(activity);
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    // Covers an update downloaded during an earlier run: no new flow is started,
                    // and only the listener is told.
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        if (mUpdateListener != null) mUpdateListener.run();
                        return;
                    }
                    // The second status lets a flow that was already started resume its flow
                    // instead of being skipped.
                    boolean available = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
                    // isUpdateTypeAllowed filters by the requested type; for example, a flexible
                    // request skips an update that Play allows only as immediate. A finishing
                    // activity gets no flow.
                    if (available && appUpdateInfo.isUpdateTypeAllowed(appUpdateType) && !activity.isFinishing()) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, activity,
                                    AppUpdateOptions.defaultOptions(appUpdateType), REQUEST_CODE_UPDATE);
                        } catch (IntentSender.SendIntentException e) {
                            Logger.logException(e);
                        }
                    }
                })
                .addOnFailureListener(Logger::logException);
    }

    public void completeUpdate() {
        if (mAppUpdateManager != null) {
            mAppUpdateManager.completeUpdate();
        }
    }

    private AppUpdateManager getAppUpdateManager(Activity activity) {
        if (mAppUpdateManager == null) {
            // The application context keeps the long-lived manager from holding the activity
            // passed to this first call. Later calls reuse the manager, whatever activity they
            // pass.
            mAppUpdateManager = AppUpdateManagerFactory.create(activity.getApplicationContext());
            mAppUpdateManager.registerListener(mInstallStateListener);
        }
        return mAppUpdateManager;
    }
}
