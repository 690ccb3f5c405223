// Stand-in for net.beshkenadze.android.utils.Filesystem (served by no registry here).
package net.beshkenadze.android.utils;

import java.io.File;

public class Filesystem {

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
