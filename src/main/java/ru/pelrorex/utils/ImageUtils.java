/*
 * Sets up and drives the Universal Image Loader singleton. initImageLoader must run once before
 * any display call, since each display method goes through ImageLoader.getInstance() and that
 * configuration supplies the caches and the default options. Every call caches in memory and on
 * disk. The overloads differ only in which placeholder appears, whether a loading image is shown,
 * how images are downsampled, and which displayer draws the result.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ru.pelrorex.khl.R;
import ru.pelrorex.views.graphics.TeamLogoDisplayer;

public class ImageUtils {

	/**
	 * The configured default options, so the two-argument displayImage uses them. They show the
	 * same drawable for an empty URI, a failure and while loading, and decode at a power-of-two
	 * sample size.
	 */
	private static final DisplayImageOptions sDefaultImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.showImageForEmptyUri(R.drawable.default_photo_web_nine)
			.showImageOnFail(R.drawable.default_photo_web_nine)
			.showImageOnLoading(R.drawable.default_photo_web_nine)
			.resetViewBeforeLoading(false)
			.cacheOnDisk(true)
			.build();

	/**
	 * Has no loading image, and the view is not reset before loading, so the view keeps whatever
	 * it already shows until the new image or the fail drawable arrives.
	 */
	private static final DisplayImageOptions sDisplayOptionsNoLoadingView = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.showImageForEmptyUri(R.drawable.default_photo_web_nine)
			.showImageOnFail(R.drawable.default_photo_web_nine)
			.resetViewBeforeLoading(false)
			.build();


	private ImageUtils() {}

	public static void initImageLoader(Context context) {
		// The memory cache is an LRU of 2 * 1024 * 1024 = 2,097,152 bytes. The disk cache has no
		// size limit, uses the external cache dir as its reserve location, and names files by URI
		// hash code. Only one decoded size per URI is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(sDefaultImageOptions)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.diskCache(new UnlimitedDiscCache(context.getCacheDir(), context.getExternalCacheDir(), new HashCodeFileNameGenerator()))
				.denyCacheImageMultipleSizesInMemory()
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static void displayImage(String imageUrl, ImageView imageView) {
		ImageLoader.getInstance().displayImage(imageUrl, imageView);
	}

	/**
	 * Builds new options on every call. IN_SAMPLE_INT allows any integer downsampling factor, not
	 * only powers of two.
	 */
	public static void displayImage(String imageUrl, ImageView imageView, int defaultImage) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(defaultImage)
				.showImageOnFail(defaultImage)
				.showImageOnLoading(defaultImage)
				.resetViewBeforeLoading(false)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
	}

	public static void displayImageWithoutLoadingView(String imageUrl, ImageView imageView, ImageLoadingListener loadingListener) {
		ImageLoader.getInstance().displayImage(imageUrl, imageView, sDisplayOptionsNoLoadingView, loadingListener);
	}

	/**
	 * Takes a Drawable instead of a resource id, so the placeholder can be built at run time.
	 */
	public static void displayFeedImage(String imageUrl, ImageView imageView, Drawable placeholder) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageForEmptyUri(placeholder)
				.showImageOnLoading(placeholder)
				.showImageOnFail(placeholder)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
	}

	public static void displayLogo(String imageUrl, ImageView imageView, int defaultImage) {
		// The same as displayImage with a default image, except that downsampling is by powers of
		// two and TeamLogoDisplayer draws the loaded bitmap.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.displayer(new TeamLogoDisplayer())
				.resetViewBeforeLoading(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageForEmptyUri(defaultImage)
				.showImageOnFail(defaultImage)
				.showImageOnLoading(defaultImage)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
	}

	public static int getDefaultTeamLogo() {
		return R.drawable.default_team;
	}

}
