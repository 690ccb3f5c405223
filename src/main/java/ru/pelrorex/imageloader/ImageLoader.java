/*
 * Singleton front to the universal image loader's shared instance. displayImage builds display
 * options around a default image and hands the request to the library.
 */
package ru.pelrorex.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The app's entry to the shared universal image loader, which ImageUtils.initImageLoader sets up.
 */
public class ImageLoader {

	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private static final ImageLoader sInstance = new ImageLoader();

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		return sInstance;
	}

	/**
	 * The default image shows while the image loads, and stays when the url is empty or the load
	 * fails.
	 *
	 * @param listener gets the load callbacks; may be null
	 */
	public void displayImage(String url, ImageView imageView, int defaultImageResId, ImageLoadingListener listener) {
		// Options are rebuilt on each call. Memory and disk caching are on, and
		// IN_SAMPLE_POWER_OF_2 decodes at a size reduced by powers of two to fit the view.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageForEmptyUri(defaultImageResId)
				.showImageOnFail(defaultImageResId)
				.showImageOnLoading(defaultImageResId)
				.build();
		// Loading is asynchronous; this call returns before the image arrives, and the listener,
		// when given, hears the outcome.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options, listener);
	}
}
