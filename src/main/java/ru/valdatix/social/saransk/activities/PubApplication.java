/*
 * Android application class that starts ads, analytics, VK and dependency injection in onCreate,
 * then hands shared services to the rest of the app through the static app reference. onCreate
 * must finish before other code touches app, getLocalStorage, getSuggestLoader or the analytics
 * helpers, since each of these reads a field set there. The image loader is configured once, with
 * a downloader that can merge several pictures into one tile and a decoder that applies exact
 * scale and EXIF orientation. The three option getters build their display settings lazily and
 * keep them in static fields.
 */
package ru.valdatix.social.saransk.activities;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKHost;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.di.components.ApplicationComponent;
import ru.valdatix.social.saransk.di.components.DaggerApplicationComponent;
import ru.valdatix.social.saransk.di.modules.ApplicationModule;
import ru.valdatix.social.saransk.dimensions.Dimensions;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.notifications.NetworkStateReceiver;
import ru.valdatix.social.saransk.rx.SuggestLoader;
import ru.valdatix.social.saransk.utils.Analytics;
import ru.valdatix.social.saransk.utils.Logger;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class PubApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate; SplashActivity and other callers reach storage and services through
     * it, so it stays null until onCreate has run.
     */
    public static PubApplication app;
    /**
     * Package-private so that PubApplication_MembersInjector can assign it when the Dagger
     * component injects this application.
     */
    AppStorage mAppStorage;
    private ApplicationComponent mApplicationComponent;
    private Dimensions mDimensions;
    /**
     * These three option sets start null, and each is built by its getter on first request and
     * then reused.
     */
    private static DisplayImageOptions mDisplayOptions;
    private static DisplayImageOptions mAvatarDisplayOptions;
    private static DisplayImageOptions mGroupAvatarDisplayOptions;
    private SuggestLoader mSuggestLoader;
    private Analytics mAnalytics;

    /**
     * Masks out the night bits of uiMode before comparing, so other bits such as the UI type don't
     * affect the result; a normal device in night mode yields true.
     */
    public static boolean isNightTheme(Context context) {
        return (context.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        super.onCreate();

        // From Android 9 each process that uses WebView needs its own data directory, so secondary
        // processes get a suffix named after the process while the main process keeps the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        MobileAds.initialize(getApplicationContext());

        AppMetricaConfig config = AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY")
                .withLocationTracking(false)
                .build();
        AppMetrica.activate(getApplicationContext(), config);
        AppMetrica.enableActivityAutoTracking(this);

        // Set before the injector and loaders are built, so code they run can already reach the
        // application statically.
        app = this;

        VKHost vkHost = VKHost.INSTANCE;
        vkHost.setHost("vk.ru");
        VK.initialize(getApplicationContext());
        vkHost.setHost("vk.ru");

        // Must come before getNetworkService() below and before any getLocalStorage() call, since
        // both read what the component provides.
        initializeInjector();
        mAnalytics = new Analytics(this);
        mDimensions = new Dimensions(this);

        PubApplication.initImageLoader(getApplicationContext());
        mSuggestLoader = new SuggestLoader(getNetworkService());
        // A manifest receiver gets no CONNECTIVITY_ACTION from Android 7.0 on.
        registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Builds the Dagger component around this application and injects its fields, which fills
     * mAppStorage.
     */
    private void initializeInjector() {
        mApplicationComponent = DaggerApplicationComponent
                .builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        mApplicationComponent.inject(this);
    }

    /**
     * This and the following analytics methods only forward to the Analytics instance made in
     * onCreate.
     */
    public void setCity(String city) {
        mAnalytics.setCity(city);
    }

    public void setScreenName(String screen) {
        mAnalytics.setScreenName(screen);
    }

    public void sendAction(Analytics.Action eventName, Bundle params) {
        mAnalytics.sendAction(eventName, params);
    }

    public void sendAction(Analytics.Action eventName, String params) {
        mAnalytics.sendAction(eventName, params);
    }

    public void sendViewPage(String pageName, int pageIndex) {
        mAnalytics.sendViewPage(pageName, pageIndex);
    }

    public void sendAction(Analytics.Action eventName, int position) {
        mAnalytics.sendAction(eventName, position);
    }

    public void sendCityAction(String command, String param) {
        mAnalytics.sendCityAction(command, param);
    }

    public void sendAction(Analytics.Action eventName) {
        mAnalytics.sendAction(eventName);
    }

    public NetworkService getNetworkService() {
        return mApplicationComponent.networkService();
    }

    /**
     * Returns null until onCreate has created the loader.
     */
    public static SuggestLoader getSuggestLoader() {
        return app.mSuggestLoader;
    }

    public int getWidthAccordingOrientation() {
        return mDimensions.getWidth();
    }

    public int getHeightAccordingOrientation() {
        return mDimensions.getHeight();
    }

    /**
     * Options for general images: a stub while loading, memory and disk caching, a 300 ms fade-in,
     * power-of-two subsampling and EXIF rotation.
     */
    public static DisplayImageOptions getOptions() {
        if (mDisplayOptions == null) {
            mDisplayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.stub_no_photo)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .considerExifParams(true)
                    .build();
        }
        return mDisplayOptions;
    }

    /**
     * Options for circular avatars; the same stub covers loading, failure and an empty URI, and
     * only the memory cache is requested.
     */
    public static DisplayImageOptions getAvatarOptions() {
        if (mAvatarDisplayOptions == null) {
            mAvatarDisplayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.stub_avatar)
                    .showImageOnFail(R.drawable.stub_avatar)
                    .showImageForEmptyUri(R.drawable.stub_avatar)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .considerExifParams(true)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
        }
        return mAvatarDisplayOptions;
    }

    /**
     * Like the avatar options, but the circle gets a 2-pixel stroke whose colour has zero alpha,
     * so no visible border is drawn.
     */
    public static DisplayImageOptions getGroupAvatarOptions() {
        if (mGroupAvatarDisplayOptions == null) {
            mGroupAvatarDisplayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.stub_avatar)
                    .showImageOnFail(R.drawable.stub_avatar)
                    .showImageForEmptyUri(R.drawable.stub_avatar)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .considerExifParams(true)
                    .displayer(new CircleBitmapDisplayer(0x00000000, 2F))
                    .build();
        }
        return mGroupAvatarDisplayOptions;
    }

    /**
     * Configures the global ImageLoader; it must run before any ImageLoader display or cache call,
     * and onCreate calls it once.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new BaseImageDownloader(context) {
                    @Override
                    public InputStream getStream(String imageUri, Object extra) throws IOException {
                        if (imageUri.startsWith("multi-images://")) {
                            String[] urls = TextUtils.split(imageUri.substring(15), " ");
                            if (urls.length == 1) {
                                return super.getStream(urls[0], extra);
                            } else {
                                return mergeImages(urls);
                            }
                        }
                        return super.getStream(imageUri, extra);
                    }

                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        return super.getStreamFromNetwork(imageUri, extra);
                    }

                    // Draws up to four images into one 100x100 ARGB bitmap, writes it as a PNG to
                    // a timestamp-named file in the cache directory and returns a stream over that
                    // file; on a write error it logs and returns null.
                    private InputStream mergeImages(String[] urls) throws IOException {
                        File cacheDir = context.getCacheDir();
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }

                        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);

                        // Tile placement traced from the flags: with 2 images, each fills a
                        // full-height half. With 3, image 0 takes the left half, image 2 the
                        // top-right quarter and image 1 the bottom-right quarter. With 4, images
                        // 0, 1, 2 and 3 go top-left, bottom-left, top-right and bottom-right.
                        // Images beyond the fourth are ignored.
                        int imageCount = Math.min(urls.length, 4);
                        for (int i = 0; i < imageCount; i++) {
                            boolean secondLine = i + imageCount >= 4;
                            boolean isCentered = i != 0 && (i == imageCount - 1 || i == imageCount - 2);
                            boolean rightLine = secondLine && i % 2 == 1;

                            drawImageOnCanvas(urls[i], canvas, secondLine, isCentered, rightLine);
                        }

                        try {
                            FileOutputStream fos;
                            String path = cacheDir.getAbsolutePath() + File.separator + System.currentTimeMillis();
                            File myPath = new File(path);
                            fos = new FileOutputStream(myPath);
                            // PNG is lossless, so the quality value 95 does not change the output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 95, fos);
                            fos.flush();
                            fos.close();

                            return new FileInputStream(myPath);
                        } catch (FileNotFoundException e) {
                            Log.d(PubApplication.class.getName(), "-> mergeImages -> FileNotFoundExceptionError " + e);
                        } catch (IOException e) {
                            Log.d(PubApplication.class.getName(), "-> mergeImages -> IOExceptionError " + e);
                        }

                        return null;
                    }

                    // Loads one URL through getStream, so a nested multi-images URI would also be
                    // merged, then scales the result into its tile.
                    private void drawImageOnCanvas(String url, Canvas canvas, boolean secondLine, boolean isCentered, boolean rightLine) throws IOException {
                        InputStream stream = getStream(url, null);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(stream);
                        } finally {
                            IoUtils.closeSilently(stream);
                        }

                        final int bitmapWidth = bitmap.getWidth();
                        final int bitmapHeight = bitmap.getHeight();

                        // For tiles not marked secondLine, a quarter of the width is trimmed from
                        // each side so the central half fills a 50-wide, 100-high slot; for
                        // example, a 200-pixel-wide image keeps columns 50 to 150. secondLine
                        // tiles use the full width in a 50x50 slot.
                        final int width25 = Math.round(bitmapWidth * 0.25f);

                        final int leftSrc = secondLine ? 0 : width25;
                        final int rightSrc = secondLine ? bitmapWidth : bitmapWidth - width25;
                        final int topSrc = 0;
                        final int bottomSrc = bitmapHeight;

                        final int leftDst = isCentered ? 50 : 0;
                        final int topDst = rightLine ? 50 : 0;
                        final int rightDst = isCentered ? 100 : 50;
                        final int bottomDst = secondLine && !rightLine ? 50 : 100;

                        Rect srcRect = new Rect(leftSrc, topSrc, rightSrc, bottomSrc);
                        Rect dstRect = new Rect(leftDst, topDst, rightDst, bottomDst);

                        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                    }
                })
                .imageDecoder(new BaseImageDecoder(true) {

                    /**
                     * Reads the image size and orientation, decodes the image and applies
                     * the exact scale and orientation to the result.
                     *
                     * @param imageDecodingInfo image to be decoded
                     * @return the decoded image, or null if it can't be decoded
                     * @throws IOException when image size can't be read or the image can't be
                     *                     decoded
                     */
                    @Override
                    public Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException {
                        Bitmap decodedBitmap;
                        ImageFileInfo imageInfo;

                        InputStream imageStream = getImageStream(imageDecodingInfo);
                        try {
                            imageInfo = defineImageSizeAndRotation(imageStream, imageDecodingInfo);
                            // Reading the size and EXIF data consumes part of the stream, so the
                            // stream is reset or reopened before the real decode.
                            imageStream = resetStream(imageStream, imageDecodingInfo);
                            // The sample size in these options comes from the real image size and
                            // the target size, so large images are subsampled while decoding.
                            BitmapFactory.Options decodingOptions = prepareDecodingOptions(imageInfo.imageSize, imageDecodingInfo);
                            decodedBitmap = BitmapFactory.decodeStream(imageStream, null, decodingOptions);
                        } finally {
                            IoUtils.closeSilently(imageStream);
                        }

                        if (decodedBitmap == null) {
                            L.e("Image can't be decoded [%s]", imageDecodingInfo.getImageKey());
                        } else {
                            // The bitmap is replaced by a copy that is rotated, flipped and scaled
                            // to the exact target when needed.
                            decodedBitmap = considerExactScaleAndOrientatiton(decodedBitmap,
                                    imageDecodingInfo, imageInfo.exif.rotation,
                                    imageInfo.exif.flipHorizontal);
                        }
                        return decodedBitmap;
                    }
                })
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024)
                .memoryCacheSizePercentage(70)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // The configuration above uses thread priority NORM_PRIORITY - 2 = 3 and keeps one cached
        // size per URI in memory. It allows a disk cache of 50*1024*1024 = 52,428,800 bytes, gives
        // 70 percent of available memory to the memory cache, and uses LIFO so the newest requests
        // load first.
        ImageLoader.getInstance().init(config);
    }

    public AppStorage getLocalStorage() {
        return mAppStorage;
    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    /**
     * Clears the disk cache and then the memory cache; any Throwable is printed and logged instead
     * of propagating.
     */
    public void cleanImagesCache() {
        try {
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logException(e);
        }
    }

    public Analytics getAnalytics() {
        return mAnalytics;
    }

    /**
     * In night mode the colour is blended 20 percent toward black; for example, white FFFFFF
     * becomes CCCCCC as each channel goes from 255 to 204.
     */
    @ColorInt
    public int getFavoritesColor(Context context) {
        int color = ContextCompat.getColor(context, R.color.favorites);
        if (PubApplication.isNightTheme(context)) {
            color = ColorUtils.blendARGB(color, Color.BLACK, .2f);
        }
        return color;
    }

    /**
     * Prefers the full name of the stored profile while VK reports a login, falls back to a stored
     * username, and returns null when neither exists; storage must already be injected.
     */
    public String getUsername() {
        AppStorage reader = getLocalStorage();
        Profile currentProfile = reader.getCurrentProfile();
        if (VK.isLoggedIn() && currentProfile != null) {
            return currentProfile.getFullName();
        } else if (reader.hasUsername()) {
            return reader.getUsername();
        } else {
            return null;
        }
    }
}
