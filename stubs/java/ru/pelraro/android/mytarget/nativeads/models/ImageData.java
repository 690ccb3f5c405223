// Stand-in for the myTarget ad SDK's image model: an address and, once fetched, its bitmap.
package ru.pelraro.android.mytarget.nativeads.models;

import android.graphics.Bitmap;

public class ImageData {
    private final String mUrl;
    private Bitmap mBitmap;

    public ImageData(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
