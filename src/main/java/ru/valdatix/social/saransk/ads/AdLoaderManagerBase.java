package ru.valdatix.social.saransk.ads;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.ads.AdLoaderManager;
import ru.valdatix.social.saransk.domain.entities.Advert;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.utils.TextUtils;
import ru.valdatix.social.saransk.utils.Logger;

/**
 * Shared part of the feed ad loaders. Loaded ads wait in a small stack until a post asks for one.
 * A request that finds the stack empty starts a load and waits for it up to the advert timeout;
 * without an ad by then it completes empty.
 */
public abstract class AdLoaderManagerBase implements AdLoaderManager {

    /**
     * Defaults in seconds for an advert that sets no timeouts. The first one applies until a load
     * has finished once.
     */
    private static final int DEFAULT_TIMEOUT_FIRST = 5;
    private static final int DEFAULT_TIMEOUT_SECOND = 10;
    private static final int DEFAULT_LIFETIME_MINUTES = 30;

    /**
     * Marks a finished load that stacked no ad.
     */
    private static final Extended.Special NO_AD = new Extended.Special();

    protected final Context mContext;
    protected final AppStorage mAppStorage;

    /**
     * Loaded ads, oldest first. Each sits in a Special whose setNativeAd recorded when it arrived.
     */
    private final LinkedList<Extended.Special> mAds = new LinkedList<>();
    /**
     * Emits once per finished load (after its retries) the number of ads it stacked, so waiting
     * requests look at the stack again.
     */
    private final Subject<Integer> mLoadFinished = PublishSubject.<Integer>create().toSerialized();
    private int mAddedAds = 0;
    private boolean mLoading = false;
    private long mLoadStartTime = 0;
    private boolean mFirstLoadDone = false;
    private int mFailedAttempts = 0;

    AdLoaderManagerBase(Context context, AppStorage appStorage) {
        mContext = context;
        mAppStorage = appStorage;
    }

    public abstract String getAdType();

    protected abstract String getAdTitle(Object ad);

    /**
     * Decides whether a loaded ad may be shown; a rejected ad is dropped.
     */
    protected abstract boolean checkAd(Object ad);

    /**
     * Starts one load. The subclass reports each loaded ad through addPost and the end of the load
     * through endLoadAds.
     */
    public abstract void startLoadAds();

    public abstract void cancelLoading();

    /**
     * Starts a load unless one is running or the stack is full. A load that has not ended within
     * the second timeout is cancelled and no longer blocks a new one.
     */
    @Override
    public void loadNext() {
        final boolean stale;
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (mLoading && now - mLoadStartTime < TimeUnit.SECONDS.toMillis(getTimeoutSecond())) {
                return;
            }
            removeExpiredAds();
            if (mAds.size() >= getStackSize()) {
                return;
            }
            stale = mLoading;
            mLoading = true;
            mLoadStartTime = now;
            mAddedAds = 0;
        }
        if (stale) {
            log("(!) loadNext -> previous load timed out");
            cancelLoading();
        }
        log("loadNext -> start");
        sendEvent("advert_load_start");
        startLoadAds();
    }

    /**
     * Emits a new post carrying an ad for postSrc's slot (feeds share the slot posts of the
     * properties, so the ad is not put into postSrc). Completes empty when no ad arrives in time.
     */
    @Override
    public Observable<Post> getAdPost(Post postSrc, Boolean fake) {
        return Observable.defer(() -> {
            final int timeout;
            synchronized (this) {
                sendEvent(mAds.isEmpty() ? "advert_request" : "advert_request_exists");
                timeout = mFirstLoadDone ? getTimeoutSecond() : getTimeoutFirst();
            }
            return waitForAd(timeout)
                    .map(ad -> {
                        // The stack is refilled in the background for the next request.
                        loadNext();
                        return buildAdPost(ad);
                    });
        });
    }

    /**
     * Subscribes to load ends before looking at the stack, so a load ending in between is not
     * missed. -1 stands for the first look; when other requests took the ads of a load, another
     * load is awaited.
     */
    private Observable<Extended.Special> waitForAd(int timeoutSeconds) {
        return Observable.merge(mLoadFinished, Observable.just(-1))
                .concatMap(addedAds -> {
                    Extended.Special ad = takeAd();
                    if (ad != null) {
                        return Observable.just(ad);
                    }
                    if (addedAds == 0) {
                        return Observable.just(NO_AD);
                    }
                    loadNext();
                    return Observable.<Extended.Special>empty();
                })
                .take(1)
                .filter(ad -> ad != NO_AD)
                .timeout(timeoutSeconds, TimeUnit.SECONDS, Observable.<Extended.Special>empty()
                        .doOnComplete(() -> log("(!) getAdPost -> timeout " + timeoutSeconds + " s")));
    }

    private Post buildAdPost(Extended.Special ad) {
        Post post = new Post();
        Extended extended = post.getExtended();
        if (extended == null) {
            extended = new Extended();
            post.setExtended(extended);
        }
        Extended.Special special = extended.getSpecial();
        if (special == null) {
            special = new Extended.Special();
            extended.setSpecial(special);
        }
        special.setNativeAd(ad.getNativeAd());
        special.setType(getAdType());
        special.setAdType(getType());
        log("getAdPost -> " + getAdTitle(ad.getNativeAd()));
        return post;
    }

    private synchronized Extended.Special takeAd() {
        removeExpiredAds();
        return mAds.poll();
    }

    private synchronized void removeExpiredAds() {
        int lifetime = getLifetimeMinutes();
        Iterator<Extended.Special> iterator = mAds.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isNativeAdExpired(lifetime)) {
                iterator.remove();
                log("(!) ad expired after " + lifetime + " min");
            }
        }
    }

    /**
     * Stacks the ad with its arrival time when checkAd accepts it.
     */
    protected void addPost(Object ad) {
        if (!checkAd(ad)) return;
        Extended.Special special = new Extended.Special();
        special.setNativeAd(ad);
        synchronized (this) {
            mAds.add(special);
            mAddedAds++;
        }
        log("addPost -> " + getAdTitle(ad));
    }

    protected void endLoadAds(Boolean success) {
        endLoadAds(success, null);
    }

    /**
     * A failed load is repeated until the advert's load attempts are used up; waiting requests
     * hear of it only after that.
     */
    protected void endLoadAds(Boolean success, String error) {
        final boolean retry;
        final int addedAds;
        synchronized (this) {
            addedAds = mAddedAds;
            mLoading = false;
            mFirstLoadDone = true;
            if (Boolean.TRUE.equals(success)) {
                mFailedAttempts = 0;
                retry = false;
            } else {
                mFailedAttempts++;
                retry = mFailedAttempts < getLoadAttempts();
                if (!retry) mFailedAttempts = 0;
            }
        }
        if (Boolean.TRUE.equals(success)) {
            sendEvent("advert_load_success");
        } else {
            sendEvent("advert_load_failed", error, null);
        }
        if (retry) {
            loadNext();
        } else {
            mLoadFinished.onNext(addedAds);
        }
    }

    protected int getLoadSize() {
        int loadSize = mAppStorage.getAdvert().getLoadSize();
        return loadSize > 0 ? loadSize : 1;
    }

    private int getStackSize() {
        int stackSize = mAppStorage.getAdvert().getStackSize();
        return stackSize > 0 ? stackSize : 1;
    }

    private int getTimeoutFirst() {
        return mAppStorage.getAdvert().getTimeoutFirst(DEFAULT_TIMEOUT_FIRST);
    }

    private int getTimeoutSecond() {
        return mAppStorage.getAdvert().getTimeoutSecond(DEFAULT_TIMEOUT_SECOND);
    }

    private int getLifetimeMinutes() {
        int lifetime = mAppStorage.getAdvert().getLifetimeMinutes();
        return lifetime > 0 ? lifetime : DEFAULT_LIFETIME_MINUTES;
    }

    private int getLoadAttempts() {
        Advert advert = mAppStorage.getAdvert();
        return advert.getLoadAttempts() > 0 ? advert.getLoadAttempts() : 1;
    }

    @Override
    public void sendEvent(String action) {
        PubApplication.app.getAnalytics().sendAdvertEvent(getType(), action);
    }

    @Override
    public void sendEvent(String key, String value, Map<String, Object> params) {
        PubApplication.app.getAnalytics().sendAdvertEvent(getType(), key, value, params);
    }

    protected void log(String message) {
        Log.d(getClass().getName(), message);
    }

    /**
     * A null input returns the default. Otherwise the input is Base64-decoded as UTF-8, and an
     * empty result also returns the default.
     */
    protected String getBlockId(String block_id, String default_block_id) {
        if (block_id == null)
            return default_block_id;
        String blockId = default_block_id;
        try {
            byte[] data = Base64.decode(block_id, Base64.DEFAULT);
            blockId = new String(data, StandardCharsets.UTF_8);
            if (TextUtils.isEmpty(blockId)) return default_block_id;
            Log.d(getClass().getName(), " -> used id " + blockId);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return blockId;
    }
}
