// Stand-in for the myTarget ad SDK's address helper: gives the promo HTML address back as it was.
package ru.pelraro.android.mytarget.core.utils;

public final class n {
    private final String mUrl;

    private n(String url) {
        mUrl = url;
    }

    /** The size is not used by this stand-in. */
    public static n a(String url, int size) {
        return new n(url);
    }

    public String a() {
        return mUrl;
    }
}
