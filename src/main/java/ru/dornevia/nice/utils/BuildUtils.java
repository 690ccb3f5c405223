/*
 * Compares the device's API level with a given level, giving true when the device's level is equal
 * or higher.
 */
package ru.dornevia.nice.utils;

import android.os.Build;

public class BuildUtils {

    private BuildUtils(){

    }

    public static boolean canIUseApiForVersion(int sdkInt){
        return Build.VERSION.SDK_INT >= sdkInt;
    }
}
