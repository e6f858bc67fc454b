/*
 * Static setters that write the presenter and the image loader straight into the fragment's
 * package-private fields.
 */
package ru.valdatix.social.saransk.fragments;

import ru.valdatix.social.saransk.image.ImageLoader;
import ru.valdatix.social.saransk.presenters.SourcesFilterPresenter;

public final class SourcesFilterFragment_MembersInjector {
  public static void injectMSourcesFilterPresenter(
      SourcesFilterFragment instance, SourcesFilterPresenter mSourcesFilterPresenter) {
    instance.mSourcesFilterPresenter = mSourcesFilterPresenter;
  }

  public static void injectMImageLoader(SourcesFilterFragment instance, ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }
}
