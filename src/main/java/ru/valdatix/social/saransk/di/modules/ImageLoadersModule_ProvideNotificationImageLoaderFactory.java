/*
 * Supplies a NotificationImageLoader by delegating to
 * ImageLoadersModule.provideNotificationImageLoader. That method takes no dependencies, and a null
 * result is rejected with NullPointerException before it reaches a caller.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.image.NotificationImageLoader;

public final class ImageLoadersModule_ProvideNotificationImageLoaderFactory implements Provider<NotificationImageLoader> {
  private final ImageLoadersModule module;

  public ImageLoadersModule_ProvideNotificationImageLoaderFactory(ImageLoadersModule module) {
    this.module = module;
  }

  /**
   * Each call yields a new GlideNotificationImageLoader, because the module creates one per call
   * and nothing is stored here.
   */
  @Override
  public NotificationImageLoader get() {
    return provideNotificationImageLoader(module);
  }

  public static ImageLoadersModule_ProvideNotificationImageLoaderFactory create(ImageLoadersModule module) {
    return new ImageLoadersModule_ProvideNotificationImageLoaderFactory(module);
  }

  public static NotificationImageLoader provideNotificationImageLoader(ImageLoadersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationImageLoader());
  }
}
