/*
 * Supplies an ImageLoader by delegating to ImageLoadersModule.provideImageLoaderAvatar. That
 * method needs no other dependencies, and a null result is rejected with NullPointerException.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.image.ImageLoader;

public final class ImageLoadersModule_ProvideImageLoaderAvatarFactory implements Provider<ImageLoader> {
  private final ImageLoadersModule module;

  public ImageLoadersModule_ProvideImageLoaderAvatarFactory(ImageLoadersModule module) {
    this.module = module;
  }

  /**
   * No caching happens here: each call produces a new ImageLoaderAvatar from the module.
   */
  @Override
  public ImageLoader get() {
    return provideImageLoaderAvatar(module);
  }

  public static ImageLoadersModule_ProvideImageLoaderAvatarFactory create(ImageLoadersModule module) {
    return new ImageLoadersModule_ProvideImageLoaderAvatarFactory(module);
  }

  public static ImageLoader provideImageLoaderAvatar(ImageLoadersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideImageLoaderAvatar());
  }
}
