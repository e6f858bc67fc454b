package ru.valdatix.social.saransk.ads;

import android.content.Context;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.ads.AdLoaderManager;
import ru.valdatix.social.saransk.domain.ads.AdLoaderManagerChain;
import ru.valdatix.social.saransk.domain.entities.Advert;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.repository.AppStorage;

/**
 * Picks the loader for an ad type and, when it has no ad, falls back to the advert's default
 * types, each type tried once. Emits nothing when the advert is free or no loader has an ad.
 */
public class AdLoaderManagerChainImpl implements AdLoaderManagerChain {

    private final Context mContext;
    private final AppStorage mAppStorage;
    /**
     * Loaders are made on first use, so they read the block ids from the properties loaded by
     * then.
     */
    private final Map<String, AdLoaderManager> mManagers = new HashMap<>();

    public AdLoaderManagerChainImpl(Context context, AppStorage appStorage) {
        mContext = context;
        mAppStorage = appStorage;
    }

    /**
     * A post carrying an ad of adType for postSrc's slot. An adType outside ALLOWED_TYPES starts
     * with the first default type instead.
     */
    @Override
    public Observable<Post> getAdPost(Post postSrc, String adType) {
        return getAdPost(postSrc, adType, false);
    }

    /**
     * A new post carrying an ad of the first default type, for the single post screen.
     */
    @Override
    public Observable<Post> getAdPost() {
        return getAdPost(null, null, true);
    }

    private Observable<Post> getAdPost(Post postSrc, String adType, boolean fake) {
        return Observable.defer(() -> {
            Advert advert = mAppStorage.getAdvert();
            PubApplication.app.getAnalytics().sendAdvertFreeEvent(advert.isFree());
            if (advert.isFree()) {
                return Observable.empty();
            }
            String type = AdLoaderManager.ALLOWED_TYPES.contains(adType) ? adType : advert.getDefaultType(null);
            return getAdPost(postSrc, type, fake, advert, new HashSet<>());
        });
    }

    private Observable<Post> getAdPost(Post postSrc, String type, boolean fake, Advert advert, Set<String> triedTypes) {
        if (type == null || !triedTypes.add(type)) {
            return Observable.empty();
        }
        AdLoaderManager manager = getManager(type);
        Observable<Post> adPost = (manager != null) ? manager.getAdPost(postSrc, fake) : Observable.empty();
        return adPost.switchIfEmpty(Observable.defer(
                () -> getAdPost(postSrc, advert.getDefaultType(type), fake, advert, triedTypes)));
    }

    private synchronized AdLoaderManager getManager(String type) {
        AdLoaderManager manager = mManagers.get(type);
        if (manager == null) {
            switch (type) {
                case "yandex":
                    manager = new AdYandexLoaderManagerImpl(mContext, mAppStorage);
                    break;
                case "yandex_banner":
                    manager = new AdYandexBannerLoaderManagerImpl(mContext, mAppStorage);
                    break;
                case "admob":
                    manager = new AdMobLoaderManagerImpl(mContext, mAppStorage);
                    break;
                case "mail":
                    manager = new AdMyTargetLoaderManagerImpl(mContext, mAppStorage);
                    break;
                default:
                    return null;
            }
            mManagers.put(type, manager);
        }
        return manager;
    }
}
