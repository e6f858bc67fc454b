package ru.valdatix.social.saransk.utils;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.entities.Track;
import ru.valdatix.social.saransk.domain.entities.Tracking;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.repository.AppStorage;

/**
 * Holds the process-wide counters and sends them to the backend when the server's tracking
 * settings allow it. Call from the main thread.
 */
public class TrackingUtils {
    private static final Track sTrack = new Track();
    /**
     * Counts from process start, so the first flush comes one interval after launch.
     */
    private static long sLastSendTime = System.currentTimeMillis();
    private static boolean sSending = false;

    public static Track getTrack() {
        return sTrack;
    }

    public static void send() {
        send(false);
    }

    /**
     * Sends the counters when tracking is enabled and, unless forced, the flush interval has
     * passed since the last send. The counters are reset only after the server accepts them, so a
     * failed send is repeated with the next flush.
     */
    public static void send(boolean force) {
        if (PubApplication.app == null || sSending) return;
        AppStorage storage = PubApplication.app.getLocalStorage();
        Properties properties = storage.restoreProperties();
        if (properties == null) return;
        Tracking tracking = properties.getTracking();
        if (!tracking.isEnabled()) return;

        long now = System.currentTimeMillis();
        if (!force && now - sLastSendTime < TimeUnit.SECONDS.toMillis(tracking.getFlushInterval())) {
            return;
        }

        Map<String, Long> counters = sTrack.getCounters();
        if (counters == null) return;

        Profile profile = storage.restoreCurrentProfile();
        int userId = (profile == null) ? 0 : profile.getId();

        sLastSendTime = now;
        sSending = true;
        PubApplication.app.getNetworkService()
                .track(userId, storage.getUserHash(), new Gson().toJson(counters))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> sSending = false)
                .subscribe(success -> {
                    if (Boolean.TRUE.equals(success)) {
                        // Counts made while the request was in flight stay for the next send.
                        Map<String, Long> current = sTrack.getCounters();
                        sTrack.resetCounters();
                        sTrack.increasePostViews((int) (current.get("pv") - counters.get("pv")));
                        for (long i = counters.get("co"); i < current.get("co"); i++) sTrack.increaseCommentOpens();
                        for (long i = counters.get("ls"); i < current.get("ls"); i++) sTrack.increaseLikeSends();
                    }
                }, Logger::logException);
    }
}
