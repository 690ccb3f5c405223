// Stand-in for Google Analytics' entry point: one per process; it makes trackers and keeps the
// logger it is given.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;
    private Logger mLogger;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * The logger is kept but never written to here, whereas Google Analytics writes its log lines
     * through it.
     */
    public void setLogger(Logger logger) {
        mLogger = logger;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
