// Stand-in for the myTarget ad SDK's promo banner model: the address of its HTML and its image.
package ru.pelraro.android.mytarget.core.models.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public final class i {
    private final String mHtmlUrl;
    private final ImageData mImage;

    public i(String htmlUrl, ImageData image) {
        mHtmlUrl = htmlUrl;
        mImage = image;
    }

    /** The promo's image, or null. */
    public ImageData n() {
        return mImage;
    }

    /** The address the promo's HTML is fetched from. */
    public String o() {
        return mHtmlUrl;
    }
}
