// Stand-in for the myTarget ad SDK's interstitial banner model: its images, its promo banner and
// the HTML it shows.
package ru.pelraro.android.mytarget.core.models.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public final class e extends c {
    private final ImageData mImage;
    private final ImageData mIcon;
    private final i mPromoBanner;
    private final ImageData mImageL;
    private final ImageData mImageM;
    private final ImageData mImageO;
    private String mHtml;

    /**
     * image and icon are never null (their addresses may be); the promo banner and the further
     * images l, m and o may be.
     */
    public e(ImageData image, ImageData icon, i promoBanner, ImageData l, ImageData m, ImageData o) {
        mImage = image;
        mIcon = icon;
        mPromoBanner = promoBanner;
        mImageL = l;
        mImageM = m;
        mImageO = o;
    }

    public ImageData getImage() {
        return mImage;
    }

    public ImageData getIcon() {
        return mIcon;
    }

    public i j() {
        return mPromoBanner;
    }

    /** Sets the HTML the banner shows. */
    public void j(String html) {
        mHtml = html;
    }

    public ImageData l() {
        return mImageL;
    }

    public ImageData m() {
        return mImageM;
    }

    public ImageData o() {
        return mImageO;
    }
}
