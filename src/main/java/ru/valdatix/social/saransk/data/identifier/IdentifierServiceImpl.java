/*
 * Produces a per-device user hash, keeps it in memory and persists it through AppStorage. loadHash
 * first takes the stored value, treating empty text and two fixed constants as absent. Otherwise
 * it asks three id detectors in order, md5-hashes the first usable id, falls back to
 * CommonUtils.generateUserHash, and stores the result. getUserHash runs loadHash itself when
 * nothing is cached, so its first call can block on the detectors.
 */
package ru.valdatix.social.saransk.data.identifier;

import android.app.Application;

import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.Callable;

import ru.valdatix.social.saransk.data.analytics.AnalyticsServiceImpl;
import ru.valdatix.social.saransk.data.utils.AnalyticsUtils;
import ru.valdatix.social.saransk.domain.identifier.IdentifierService;
import ru.valdatix.social.saransk.domain.logger.Log;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.utils.CommonUtils;
import ru.valdatix.social.saransk.domain.utils.TextUtils;

public class IdentifierServiceImpl implements IdentifierService {

    private String mUserHash = null;

    private final AppStorage mAppStorage;

    private final LinkedList<Callable<String>> ID_DETECTORS;

    public IdentifierServiceImpl(Application application,
                                 AppStorage appStorage) {
        mAppStorage = appStorage;
        // List order is the priority order: the first detector that returns a usable id wins.
        ID_DETECTORS = new LinkedList<Callable<String>>(){{
            add(() -> AnalyticsUtils.getIdFromGoogleAds(application));
            add(() -> AnalyticsUtils.getIdFromContentResolver(application));
            add(() -> AnalyticsUtils.getIdFromWiFi(application));
        }};
    }

    @Override
    public void loadHash() {
        Log.d(getClass().getName(), "Retrofit-> loadHash ->" + Thread.currentThread().getName());
        mUserHash = mAppStorage.getUserHash();
        // A stored value equal to one of the rejected constants is discarded, so a new hash is
        // generated and overwrites it.
        if (isEmptyHashId(mUserHash)) mUserHash = null;
        if (mUserHash != null) {
            Log.d(getClass().getName(), "Retrofit-> loadHash From storage ->" + mUserHash);
            return;
        }

        String hash = generateUserHash();
        // Only detector output is passed through md5; the fallback below is stored as returned.
        if (!TextUtils.isEmpty(hash)) {
            mUserHash = CommonUtils.md5(hash);
        }
        // Reached when no detector gave a usable id or md5 returned empty text.
        if (TextUtils.isEmpty(mUserHash)) {
            mUserHash = CommonUtils.generateUserHash();
        }
        // Persisted so the next loadHash returns at the storage check without calling any
        // detector.
        mAppStorage.putUserHash(mUserHash);
        Log.d(AnalyticsServiceImpl.class.getName(), "Retrofit-> loadHash ->" + mUserHash + " thread=" + Thread.currentThread().getName());
    }

    private String generateUserHash() {
        Log.d(IdentifierServiceImpl.class.getName(), "Retrofit-> generateUserHash ->");
        String hash = "";
        // The loop stops at the first non-empty result; a detector that throws is skipped and
        // leaves hash empty, so the next one is tried.
        for (int i = 0; i < ID_DETECTORS.size() && TextUtils.isEmpty(hash); i++) {
            try {
                hash = ID_DETECTORS.get(i).call();
            } catch (Exception ignore) {
                continue;
            }
            try {
                // A detector result equal to a rejected value is reset to empty text so the loop
                // moves on to the next detector.
                if (isEmptyHashId(hash)) hash = "";
            } catch (Exception ignore) {}
        }
        return hash;
    }

    @Override
    public String getUserHash() {
        Log.d(IdentifierServiceImpl.class.getName(), "Retrofit-> getUserHash ->" + "thread=" + Thread.currentThread().getName());
        if (mUserHash == null) {
            loadHash();
        }
        Log.d(getClass().getName(), "Retrofit-> getUserHash ->" + mUserHash);
        return mUserHash;
    }

    /**
     * True for null or empty text and for either of the two fixed constants below.
     */
    private Boolean isEmptyHashId(String hash) {
        return TextUtils.isEmpty(hash) || Objects.equals(hash, "00000000-0000-0000-0000-000000000000")
                || Objects.equals(hash, "9f89c84a559f573636a47ff8daed0d33");
    }
}
