// Stand-in for net.beshkenadze.android.utils.Utils (served by no registry here): image download
// into a view, through the app's universal-image-loader (set up by SportsApplication).
package net.beshkenadze.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class Utils {

    /**
     * Shows the image at url in the view, with no placeholder meanwhile, then calls the listener;
     * on failure the view stays as it was and the listener is not called.
     */
    public static void downloadImageInView(Activity activity, ImageView view, String url,
                                           final ImageLoader.OnImageLoadListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap image) {
                        listener.onLoad();
                    }
                });
    }
}
