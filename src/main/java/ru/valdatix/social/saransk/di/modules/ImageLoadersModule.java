/*
 * Builds the two image loaders the graph can supply: a new ImageLoaderAvatar as the general
 * ImageLoader and a new GlideNotificationImageLoader for notifications, both created on every
 * call.
 */
package ru.valdatix.social.saransk.di.modules;

import ru.valdatix.social.saransk.image.GlideNotificationImageLoader;
import ru.valdatix.social.saransk.image.ImageLoader;
import ru.valdatix.social.saransk.image.ImageLoaderAvatar;
import ru.valdatix.social.saransk.image.NotificationImageLoader;

public class ImageLoadersModule {

    ImageLoader provideImageLoaderAvatar() {
        return new ImageLoaderAvatar();
    }

    NotificationImageLoader provideNotificationImageLoader() {
        return new GlideNotificationImageLoader();
    }
}
