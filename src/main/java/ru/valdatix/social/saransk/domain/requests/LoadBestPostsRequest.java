/*
 * Wraps one PushNotification for the best-posts use case; the package-private final field is also
 * readable directly within this package.
 */
package ru.valdatix.social.saransk.domain.requests;

import ru.valdatix.social.saransk.domain.entities.PushNotification;

public class LoadBestPostsRequest implements UseCaseRequest {

    final PushNotification pushNotification;

    public LoadBestPostsRequest(PushNotification pushNotification) {
        this.pushNotification = pushNotification;
    }

    public PushNotification getPushNotification() {
        return pushNotification;
    }
}
