/*
 * Sends each Google Analytics hit built here to every tracker in the list, in list order. The
 * constructor takes the shared GoogleAnalytics instance, routes its warnings and errors into Debug
 * through an anonymous Logger, then creates the trackers. Events, screen views and campaign
 * app-views are built with HitBuilders and carry the same two custom dimensions at indices 1 and
 * 2. The screen name is set on every tracker before the screen-view hit, so that hit and later
 * hits on those trackers carry it.
 */
package ru.pelrorex.analytics;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelrorex.common.Debug;

public class GAWrapper {
    private final List<Tracker> mTrackers = new ArrayList<Tracker>();

    public GAWrapper(Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        // mGALogger is a field initializer, so it is already assigned here even though it is
        // declared further down.
        analytics.setLogger(mGALogger);
        initTrackers(analytics);
    }

    private void initTrackers(GoogleAnalytics analytics) {
        // Two trackers are created, so every send call reaches Google Analytics once through each.
        mTrackers.add(analytics.newTracker("UA-XXXXXXXX-X"));
        mTrackers.add(analytics.newTracker("UA-XXXXXXXX-X"));
    }

    public void send(Map<String, String> params) {
        for(Tracker tracker:mTrackers) {
            tracker.send(params);
        }
    }

    private void setPageName(String pageName) {
        for (Tracker tracker:mTrackers){
            tracker.setScreenName(pageName);
        }
    }

    private final Logger mGALogger = new Logger() {
        // The level is only stored and returned; warn and error forward every message regardless
        // of it.
        private int mLogLevel = 0;

        @Override
        public void warn(String message) {
            Debug.w(message);
        }

        @Override
        public void error(String message) {
            Debug.e(message);
        }

        @Override
        public void setLogLevel(int level) {
            this.mLogLevel = level;
        }

        @Override
        public int getLogLevel() {
            return mLogLevel;
        }
    };

    /**
     * Builds an event hit map with the same custom dimension values that setCampaign and
     * trackPageView attach.
     */
    private static Map<String, String> getGAEventMap(String category, String action, String label, long value) {
        return new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .setCustomDimension(1, "ru.pelrorex.khl")
                .setCustomDimension(2, "4084863")
                .build();
    }

    public void activityStart(Activity activity) {
    }

    /**
     * A null URI sends nothing. A URI with a utm_source query parameter has its campaign fields
     * parsed from the full URI. One with authority A and no utm_source gets utm_medium=referral
     * and utm_source=A. One with neither still sends an app view carrying only the custom
     * dimensions.
     */
    public void setCampaign(Uri uri) {
        if (uri != null) {
            HitBuilders.AppViewBuilder appViewBuilder = new HitBuilders.AppViewBuilder();
            if (uri.getQueryParameter("utm_source") != null) {
                appViewBuilder.setCampaignParamsFromUrl(uri.toString());
            } else {
                if (uri.getAuthority() != null) {
                    appViewBuilder.set("utm_medium", "referral");
                    appViewBuilder.set("utm_source", uri.getAuthority());
                }
            }
            appViewBuilder.setCustomDimension(1, "ru.pelrorex.khl");
            appViewBuilder.setCustomDimension(2, "4084863");
            Map<String, String> appViewParam = appViewBuilder.build();
            send(appViewParam);
        }
    }

    public void trackPageView(String pageName) {
        // The screen name goes on the trackers first, so the app-view hit sent next carries it.
        setPageName(pageName);
        send(new HitBuilders.AppViewBuilder()
                .setCustomDimension(2, "4084863")
                .setCustomDimension(1, "ru.pelrorex.khl").build());
    }

    public void trackEvent(String category, String action, String label, long value) {
        send(getGAEventMap(category, action, label, value));
    }
}
