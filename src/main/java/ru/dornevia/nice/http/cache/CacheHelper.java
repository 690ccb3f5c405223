/*
 * Keeps response text on disk, keyed by URL, with a file per URL in a subfolder of the app cache
 * directory and a write timestamp per URL in preferences. hasEntryInCache counts an entry only
 * when its timestamp is younger than maxAge and its file exists. putInCache hands the write to the
 * shared TaskManager, and the timestamp is saved only after the file is written. When the folder
 * cannot be created, the directory is null and lookups return false or null.
 */
package ru.dornevia.nice.http.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import ru.dornevia.nice.NiceManager;
import ru.dornevia.nice.log.Debug;
import ru.dornevia.nice.pref.Preferences;
import ru.dornevia.nice.task.Task;
import ru.dornevia.nice.task.TaskManager;
import ru.dornevia.nice.utils.IOUtils;

public class CacheHelper {

    private static final String CACHE_DIR_NAME = "nice_cache";

    /**
     * Maps each URL key to the time in milliseconds when that URL's response was last written
     * successfully.
     */
    private static class CachePreferences extends Preferences {

        private static CachePreferences newInstance(Context ctx, CacheConfiguration configuration) {
            return new CachePreferences(ctx, configuration);
        }

        private CachePreferences(Context ctx, CacheConfiguration configuration) {
            super(ctx, configuration.getCacheFolderName());
        }

        /**
         * A URL with no saved time reads as 0, so it counts as old. For a write made 1000 ms ago
         * with maxAge 60000, 1000 > 60000 is false, so the entry is fresh.
         */
        private boolean isOld(String key, long maxAge) {
            long savedDate = get(key, 0L);
            long currentDate = System.currentTimeMillis();

            return (currentDate - savedDate) > maxAge;
        }

        private void put(String key) {
            set(key, System.currentTimeMillis());
        }
    }

    private final File mCacheDir;
    private final CachePreferences mPrefs;

    public CacheHelper(Context ctx, CacheConfiguration cacheConfiguration) {
        // A null configuration falls back to the nice_cache name for both the folder and the
        // preferences.
        cacheConfiguration = cacheConfiguration == null ? getDefaultConfiguration() : cacheConfiguration;
        mCacheDir = getCacheDir(ctx, cacheConfiguration.getCacheFolderName());
        mPrefs = CachePreferences.newInstance(ctx, cacheConfiguration);
    }

    private CacheConfiguration getDefaultConfiguration() {
        return new CacheConfiguration.Builder()
                .setCacheFolderAndPreferencesName(CACHE_DIR_NAME)
                .build();
    }

    private File getCacheDir(Context ctx, String cacheFolderName) {
        File extDir = ctx.getCacheDir();
        if (extDir == null) {
            return null;
        }

        // mkdirs can fail without an error, so existence is checked again and null is returned if
        // the directory is still missing.
        if (!extDir.exists()) {
            extDir.mkdirs();
        }
        if (!extDir.exists()) {
            return null;
        }

        File otDir = new File(extDir, cacheFolderName);

        if (!otDir.exists()) {
            otDir.mkdirs();

            Debug.i("path: %1$s", otDir.getAbsolutePath());
        }

        if (!otDir.exists()) {
            Debug.i("could not create cache directory");
            return null;
        }

        return otDir;
    }

    public boolean hasEntryInCache(String url, long maxAge) {
        if (mCacheDir != null) {
            // A fresh timestamp alone is not enough; the file must also still exist.
            if (!mPrefs.isOld(url, maxAge)) {
                File file = getCacheFile(url);

                return file.exists();
            }
        }
        return false;
    }

    public void deleteCachedEntry(String url) {
        mPrefs.remove(url);

        File file = getCacheFile(url);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public void clearCache() {
        if (mCacheDir != null) {
            mPrefs.clear();

            File[] files = mCacheDir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    public String getCacheEntry(String url) {
        File file = getCacheFile(url);
        // Reads the file whatever its age and returns null only when there is no cache directory.
        return file == null ? null : IOUtils.readFileToString(file);
    }

    public void putInCache(String url, String response) {
        TaskManager manager = NiceManager.getInstance().getTaskManager();
        // The write runs later as a task, so hasEntryInCache may still report false right after
        // this returns.
        manager.executeTask(new CacheTask(getCacheFile(url), mPrefs, url, response));
    }

    private File getCacheFile(String url) {
        if (mCacheDir == null) {
            return null;
        }

        // The file name is the decimal String.hashCode of the URL, and it may start with a minus
        // sign.
        String hashedName = String.valueOf(url.hashCode());
        return new File(mCacheDir, hashedName);
    }

    private static class CacheTask extends Task {

        private final File mFile;
        private final CachePreferences mPrefs;
        private final String mUrl;
        private final String mResponse;

        private CacheTask(File file, CachePreferences prefs, String url, String response) {
            mFile = file;
            mPrefs = prefs;
            mUrl = url;
            mResponse = response;
        }

        @Override
        protected void execute() {
            if (mFile != null) {
                if (mFile.exists()) {
                    mFile.delete();
                }

                try {
                    mFile.createNewFile();
                } catch (IOException e) {
                    Debug.e(e);
                }

                // If createNewFile failed, nothing is written. The timestamp is saved only after a
                // successful write, so a failed write leaves the entry old.
                if (mFile.exists()) {
                    boolean success = IOUtils.writeStringToFile(mFile, mResponse);


                    if (success) {
                        mPrefs.put(mUrl);
                    }
                }
            }
        }

        @Override
        protected void onExceptionHandled(Throwable e) {

        }
    }
}
