/*
 * Sends analytics events about posts to the network service and drops an identical event repeated
 * within one minute. The constructor starts a single worker thread and queues the user-hash load
 * on it first. sendAction reads city and profile on the caller's thread and queues sendEvent, so
 * the event list and every network send run one at a time on that worker, after the hash load.
 */
package ru.valdatix.social.saransk.data.analytics;

import com.annimon.stream.Stream;

import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.analytics.AnalyticsType;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.identifier.IdentifierService;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;

public class AnalyticsServiceImpl implements AnalyticsService {

    private final NetworkService mNetworkService;

    private final Executor mHashPreloadExecutor;

    private final IdentifierService mIdentifierService;

    private final AppStorage mAppStorage;

    private final LinkedList<AnalyticsEvent> mAnalyticsEvents = new LinkedList<>();

    public AnalyticsServiceImpl(
            NetworkService networkService,
            AppStorage storage,
            IdentifierService identifierService) {
        mNetworkService = networkService;
        // One thread runs both the hash load and every sendEvent, so the unsynchronized event list
        // is only touched from that thread.
        mHashPreloadExecutor = Executors.newSingleThreadExecutor();
        mAppStorage = storage;
        mIdentifierService = identifierService;
        // Queued before any event, so a later getUserHash call on this thread normally finds the
        // hash already loaded.
        mHashPreloadExecutor.execute(mIdentifierService::loadHash);
    }

    @Override
    public void sendAction(Post action, AnalyticsType type) {
        City city = mAppStorage.restoreCity();
        Profile profile = mAppStorage.restoreCurrentProfile();
        // Without a stored city or current profile the action is dropped and never reaches the
        // worker thread.
        if (city != null && profile != null) {
            mHashPreloadExecutor.execute(() -> sendEvent(action, type, city, profile));
        }
    }

    private void sendEvent(Post action, AnalyticsType type, City city, Profile profile) {
        // Read once and used both to prune old entries and as the time of the new entry.
        long timeInMillis = System.currentTimeMillis();
        // forget events older than one minute; identical events within that window are sent only once
        while(!mAnalyticsEvents.isEmpty() && timeInMillis - mAnalyticsEvents.get(0).getEventTime() > 60000L) {
            mAnalyticsEvents.remove(0);
        }

        int profileId = profile == null ? -1 : profile.getId();
        String actionName = type.name();
        String type_src = action.getSpecialValue();
        int post_id = action.getSpecialId();
        int cityId = city.getId();
        // Key for duplicate detection: profile 12, type name T, source "wall", post 7 and city 3
        // give "12Twall73".
        String eventHash = profileId + actionName + type_src + post_id + cityId;
        long counter = Stream.of(mAnalyticsEvents).map(AnalyticsEvent::getEventHash).filter(eventHash::equals).count();
        // A match returns without sending and without refreshing the stored time, so the minute is
        // counted from the first send.
        if (counter > 0) {
            return;
        }

        // Recorded before the network call, so an event whose send throws is still treated as sent
        // for the next minute.
        mAnalyticsEvents.add(new AnalyticsEvent(eventHash, timeInMillis));
        mNetworkService.sendEvent(cityId, mIdentifierService.getUserHash(), profileId, post_id, type_src, actionName);
    }

    /**
     * Pairs an event key with the time it was sent; instances are never changed after
     * construction.
     */
    private static class AnalyticsEvent {

        final String mEventHash;
        final long mEventTime;

        AnalyticsEvent(String eventHash, long eventTime) {
            mEventHash = eventHash;
            mEventTime = eventTime;
        }

        String getEventHash() {
            return mEventHash;
        }

        long getEventTime() {
            return mEventTime;
        }
    }
}
