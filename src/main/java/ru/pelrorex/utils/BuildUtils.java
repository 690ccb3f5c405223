/*
 * Forwards version checks to the library's BuildUtils and adds a shortcut that asks about the
 * KitKat API level.
 */
package ru.pelrorex.utils;

import android.os.Build;

public class BuildUtils {

    private BuildUtils() {
    }

    public static boolean canIUseApiForVersion(int sdkInt) {
        return ru.dornevia.nice.utils.BuildUtils.canIUseApiForVersion(sdkInt);
    }

    public static boolean isKitKat() {
        return canIUseApiForVersion(Build.VERSION_CODES.KITKAT);
    }
}
