// Stand-in for net.beshkenadze.android.utils.Cache (served by no registry here): the folder for
// cached files, under the app's cache dir.
package net.beshkenadze.android.utils;

import android.content.Context;

import java.io.File;

public class Cache {

    /**
     * A folder of its own inside the app's cache dir, so that wiping it leaves the image loader's
     * disk cache alone.
     */
    public static File getDir(Context context) {
        File dir = new File(context.getCacheDir(), "files");
        dir.mkdirs();
        return dir;
    }
}
