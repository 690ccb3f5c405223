/*
 * Eagerly built singleton whose only job is to refresh a cached copy of the sponsor data. Nothing
 * here reads the file back. Each init call starts another thread, and the last successful response
 * is the one kept.
 */
package ru.pelrorex.common.cache;

import android.content.Context;

import ru.pelrorex.api.Api;
import ru.pelrorex.utils.IOUtils;

/**
 * Single app-wide keeper of the sponsor's (Winline) data block. init fetches it off the main
 * thread and keeps the raw JSON in the cache directory under CACHE_FILENAME.
 */
public class WinlineProvider {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final WinlineProvider INSTANCE = new WinlineProvider();
    private static final String CACHE_FILENAME = "winline.json";

    private WinlineProvider() {
    }

    public static WinlineProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Runs before SportsManager is set up, so it uses its own thread rather than the app's
     * executor. A failed request leaves the cached copy as it was.
     */
    public void init(Context context) {
        // The application context is kept so the thread does not hold on to an activity passed in.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs here, on the new thread, never on the caller's.
                String data = Api.getWinlineApi().getWinlineData();
                if (data != null) {
                    IOUtils.writeString(appContext, CACHE_FILENAME, data);
                }
            }
        }).start();
    }
}
