/*
 * Full-screen image viewer that pages through the image list passed as an extra, starting at
 * pagerPosition. It lets the user save the shown image to a DCIM subfolder. Each page is a
 * zoomable PhotoView that Glide loads and that is tagged with its position. After storage
 * permission is granted, saveImage uses that tag to find the current view, draws its drawable into
 * a bitmap and writes it as JPEG. A fling fades the black background, releasing closes the screen,
 * and the title shows the one-based position out of the total.
 */
package ru.valdatix.social.saransk.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.domain.entities.Image;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.views.custom.FlingPhotoAttacher;
import ru.valdatix.social.saransk.views.custom.HackyViewPager;

import uk.co.senab.photoview.PhotoView;

@EActivity(R.layout.activity_image_pager)
public class ImagePagerActivity extends Activity implements FlingPhotoAttacher.OnFlingListener {

	/**
	 * Expected to hold a List of Image; it is cast unchecked once the views are ready.
	 */
	@Extra
	Serializable images;

	/**
	 * Index of the page to show first; later kept in step with the selected page.
	 */
	@Extra
	int pagerPosition;

	@ViewById(R.id.imagePager_vpPager)
	HackyViewPager mPager;

	@ViewById(R.id.imagePager_ibImageSave)
	ImageButton mIbImageSave;

	@ViewById(R.id.imagePager_mainLayout)
	View mBgView;

	@ViewById(R.id.imagePager_tvPleaseWaitIndicator)
	TextView mTvPleaseWaitIndicator;

	private List<Image> mImages;

	@AfterViews
	public void onAfterInflation() {
		mImages = (List<Image>) images;
		mPager.setAdapter(new ImagePagerAdapter(mImages, this));
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			// Selecting a page shows the save button again, even if an earlier save hid it, and
			// updates the title.
			@Override public void onPageSelected(int position) {
				mIbImageSave.setVisibility(View.VISIBLE);
				pagerPosition = position;
				setTitle(position, mImages);
			}
			@Override public void onPageScrollStateChanged(int state) {}
		});
		mPager.setCurrentItem(pagerPosition);
		mIbImageSave.setOnClickListener(v -> saveImage());
	}

	public void saveImage() {
		// API 33 and up requests READ_MEDIA_IMAGES, older versions WRITE_EXTERNAL_STORAGE; a
		// refusal ends here with no toast.
		String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
				Manifest.permission.READ_MEDIA_IMAGES :
				Manifest.permission.WRITE_EXTERNAL_STORAGE;
		RxPermissions.getInstance(this).request(permission).subscribe(isGranted -> {
			if (!isGranted) return;
			boolean result = false;
			try {
				// Finds the page by the tag set in instantiateItem; a missing view throws, which
				// is caught below and counts as a failure. The file name is the current time in
				// milliseconds.
				PhotoView mView = (PhotoView) mPager.findViewWithTag("image_" + mPager.getCurrentItem());
				result = saveBitmapImage(drawableToBitmap(mView.getDrawable()), String.valueOf(System.currentTimeMillis()));
			} catch (Exception e) {
				e.printStackTrace();
				Logger.logException(e);
			}
			Toast.makeText(getBaseContext(), getString(result ? R.string.image_saved_success : R.string.image_saved_failed), Toast.LENGTH_SHORT).show();
			// After success the button stays hidden until another page is selected or an image
			// finishes loading.
			mIbImageSave.setVisibility(result ? View.GONE : View.VISIBLE);
			PubApplication.app.getAnalytics().sendEvent(result ? "image_save_success" : "image_save_failed");
		});
	}

	@Override
	public void onStart() {
		// The title is set in onStart so it reappears after onStop has cleared it.
		PubApplication.app.setScreenName(getString(R.string.analytics_screen_imgpager));
		setTitle(pagerPosition, mImages);
		super.onStart();
	}

	@Override
	public void onStop() {
		setTitle("");
		super.onStop();
	}

	private void setTitle(int position, List<Image> images) {
		// Skips when the list is null or the position is past the end; e.g. with 3 images,
		// position 2 passes 3 and 3 to the format string, while position 3 is skipped.
		if (images == null || position > images.size() - 1) return;
		String format = getString(R.string.text_image_index_position, String.valueOf(position + 1), String.valueOf(images.size()));
		setTitle(format);
	}

	@Override
	public void onFling(float yDiff) {
		// At yDiff 0 the wait indicator shows; background alpha is 255 times (1 minus yDiff), so
		// yDiff 0.25 gives 191 and yDiff 1 gives a fully clear background.
		mTvPleaseWaitIndicator.setVisibility(yDiff == 0.0f ? View.VISIBLE : View.GONE);
		mBgView.setBackgroundColor(Color.argb((int)(255.0f * (1.0f - yDiff)), 0, 0, 0));
	}

	@Override
	public void onRelease() {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private final List<Image> imagesBig;
		private final FlingPhotoAttacher.OnFlingListener mFlingListener;

		ImagePagerAdapter(List<Image> imagesBig, FlingPhotoAttacher.OnFlingListener listener) {
			this.imagesBig = imagesBig;
			this.mFlingListener = listener;
		}
		@Override public int getCount() {
			// A null list gives zero pages.
			return imagesBig == null ? 0 : imagesBig.size();
		}
		@Override public Object instantiateItem(ViewGroup container, int position) {
			Image image = imagesBig.get(position);
			Context context = container.getContext();
			PhotoView imageView = new PhotoView(context);
			// Each page gets its own attacher wired to the activity's fling callbacks, with zoom
			// up to 8 times.
			FlingPhotoAttacher photoAttacher = new FlingPhotoAttacher(imageView);
			photoAttacher.setOnFlingListener(mFlingListener);
			photoAttacher.setMaximumScale(8);
			// GIFs load from getSrc as animated GIFs, caching source data and showing a
			// broken-image drawable on error; other images load from getBigSrc.
			if(image.isGif()) {
				Glide.with(context).asGif().load(image.getSrc())
						.error(R.drawable.ic_broken_image)
						.diskCacheStrategy(DiskCacheStrategy.DATA)
						.into(imageView);
			} else {
				Glide.with(context).load(image.getBigSrc())
					.listener(new RequestListener<Drawable>() {
						@Override public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}
						// Once the drawable is in, the attacher is updated and the save button
						// shown; returning false lets Glide still place the image into the view.
						@Override public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							photoAttacher.update();
							mIbImageSave.setVisibility(View.VISIBLE);
							return false;
						}
					})
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(imageView);
			}
			// This tag must match the lookup in saveImage.
			imageView.setTag("image_" + position);
			container.addView(imageView, 0);
			return imageView;
		}
		@Override public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

	}

	/**
	 * Reuses the bitmap of a BitmapDrawable when it has one; otherwise draws the drawable onto a
	 * new ARGB_8888 bitmap of its intrinsic size.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null) {
				return bitmapDrawable.getBitmap();
			}
		}
		Bitmap bitmap;
		// A drawable with no intrinsic size, such as one reporting -1, is drawn into a 1x1 bitmap
		// instead.
		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	private boolean saveBitmapImage(Bitmap bitmap, String fileName) throws IOException {
		OutputStream fos;
		// From Android 10 the file goes through MediaStore into DCIM/Podsmotreno with a JPEG MIME
		// type; older versions write straight into the public DCIM folder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ContentResolver resolver = getBaseContext().getContentResolver();
			ContentValues contentValues = new ContentValues();
			contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
			contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
			contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Podsmotreno");
			Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			//noinspection ConstantConditions
			fos = resolver.openOutputStream(imageUri);
		} else {
			String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() +
					File.separator + "Podsmotreno";
			File dir = new File(imagesDir);
			// The folder is created when missing, and a name with no dot gets .jpg appended, e.g.
			// 12345 becomes 12345.jpg.
			if (!dir.exists()) dir.mkdir();
			File file = new File(imagesDir, (!fileName.contains(".") ? fileName + ".jpg" : fileName));
			fos = new FileOutputStream(file);
		}
		try {
			// Compresses at JPEG quality 95 and returns whether that succeeded; the stream is
			// closed in finally even if compress or flush throws.
			boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
			fos.flush();
			return success;
		} finally {
			fos.close();
		}
	}

}
