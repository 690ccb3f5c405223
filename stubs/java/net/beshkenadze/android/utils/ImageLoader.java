// Stand-in for net.beshkenadze.android.utils.ImageLoader (served by no registry here): only its
// load listener, which Utils.downloadImageInView calls.
package net.beshkenadze.android.utils;

public class ImageLoader {

    public interface OnImageLoadListener {
        /** Called on the main thread once the image is shown. */
        void onLoad();
    }
}
