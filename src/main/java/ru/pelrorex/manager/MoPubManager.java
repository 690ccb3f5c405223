/*
 * Keeps three MoPub ad unit ids in preferences, returning built-in defaults when none are stored,
 * and refreshes them from AdsApi. needUpdate reports whether 24 hours have passed since the last
 * successful fetch; update wipes the stored ids and fetches new ones on a background thread,
 * writing the results on the main thread when the task finishes.
 */
package ru.pelrorex.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.pelrorex.api.ads.AdsApi;
import ru.pelrorex.api.ads.AdsIds;
import ru.pelrorex.utils.PreferenceAdapter;
import ru.pelrorex.utils.StringUtils;

public class MoPubManager {

    private static final String KEY_UPDATE_TIME    = StringUtils.md5("updateTime");
    private static final String KEY_FULL_NATIVE_ID = StringUtils.md5("fullNativeId");
    private static final String KEY_MINI_NATIVE_ID = StringUtils.md5("miniNativeId");
    private static final String KEY_BIG_NATIVE_ID  = StringUtils.md5("bigNativeId");

    private static final long UPDATE_PERIOD = TimeUnit.HOURS.toMillis(24);

    private final AdsApi api;

    private PreferenceAdapter prefs;

    @Inject
    public MoPubManager(Context context, AdsApi api) {
        this.api = api;
        prefs = PreferenceAdapter.newInstance(context, "mopub");
    }

    public boolean needUpdate() {
        // With no stored time the default 0 makes the difference the whole clock value, so this is
        // true on first run; after a fetch at time T it turns true once the clock passes T plus
        // 86,400,000 ms.
        return (System.currentTimeMillis() - prefs.get(KEY_UPDATE_TIME, 0L)) > UPDATE_PERIOD;
    }

    public void update() {
        // Clearing first means the getters return defaults while the task runs, and keep doing so
        // if the fetch fails, since nothing is restored.
        clean();
        new UpdateTask().execute();
    }

    public String getFullscreenId() {
        return prefs.get(KEY_FULL_NATIVE_ID, "YOUR_MOPUB_FULLSCREEN_AD_UNIT_ID");
    }

    public String getMiniNativeId() {
        return prefs.get(KEY_MINI_NATIVE_ID, "YOUR_MOPUB_MINI_NATIVE_AD_UNIT_ID");
    }

    public String getBigNativeId() {
        return prefs.get(KEY_BIG_NATIVE_ID, "YOUR_MOPUB_BIG_NATIVE_AD_UNIT_ID");
    }

    private void clean() {
        prefs.remove(KEY_FULL_NATIVE_ID);
        prefs.remove(KEY_MINI_NATIVE_ID);
        prefs.remove(KEY_BIG_NATIVE_ID);
    }

    private class UpdateTask extends AsyncTask<Void, Void, AdsIds> {

        @Override
        protected AdsIds doInBackground(Void... params) {
            AdsIds ids = null;
            try {
                ids = api.getIds();
            } catch (Exception e) { /* failures are ignored; the default ids stay in use */ }
            return ids;
        }

        @Override
        protected void onPostExecute(AdsIds ids) {
            // A null result leaves the update time unchanged, so needUpdate keeps returning true
            // until a fetch succeeds; an empty id is skipped and its getter keeps the default.
            if (ids != null) {
                putIfNotEmpty(KEY_FULL_NATIVE_ID, ids.getFullscreenId());
                putIfNotEmpty(KEY_MINI_NATIVE_ID, ids.getNativeAdsMiniId());
                putIfNotEmpty(KEY_BIG_NATIVE_ID, ids.getNativeAdsBigId());
                prefs.put(KEY_UPDATE_TIME, System.currentTimeMillis());
            }
        }

        private void putIfNotEmpty(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                prefs.put(key, value);
            }
        }
    }
}
