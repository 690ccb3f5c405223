/*
 * Converts dp to pixels with the system display metrics, so no Context is needed: 3 dp at density
 * 1.5 gives 4.5, kept as 4.
 */
package ru.pelrorex.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimenUtils {

    /**
     * dp to pixels on this device's screen; the fraction is dropped as in ViewUtils.dpToPx.
     */
    public static int toPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
