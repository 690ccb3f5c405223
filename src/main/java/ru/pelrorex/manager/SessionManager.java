/*
 * Persists a session count and an ad counter in SharedPreferences and mirrors them in fields read
 * once in the constructor; each private setter writes both, so memory and storage stay equal
 * across restarts. onStart counts a session, updateAdCounter and resetAdCounter move the ad
 * counter, and the two canShow methods read these values.
 */
package ru.pelrorex.manager;

import android.content.SharedPreferences;

import javax.inject.Inject;

import ru.pelrorex.utils.PreferenceAdapter;
import ru.pelrorex.utils.StringUtils;

/**
 * Counts sessions and ad triggers to decide when ads may be shown.
 */
public class SessionManager {

    private static final String KEY_SESSION_COUNTER       = StringUtils.md5("session_counter");
    private static final String KEY_COUNTER_TO_SHOW_RATING= StringUtils.md5("review_counter");
    private static final String KEY_AD_COUNTER            = StringUtils.md5("ad_counter");
    private static final String KEY_RATING_SHOW_NUMBER    = StringUtils.md5("rating_show_number");
    private static final String KEY_SHOW_AD_DIALOG        = StringUtils.md5("show_ad_dialog");
    private static final String KEY_RATING                = StringUtils.md5("rating");

    private final PreferenceAdapter prefs;

    private int sessionCounter;
    private int ratingCounter;
    private int adCounter;
    private int numberOfRatingShow;
    private boolean showAdDialog;

    @Inject
    public SessionManager(SharedPreferences prefs) {
        this.prefs = new PreferenceAdapter(prefs);

        sessionCounter = this.prefs.get(KEY_SESSION_COUNTER, 0);
        ratingCounter = this.prefs.get(KEY_COUNTER_TO_SHOW_RATING, 5);
        // Starting at 9 means that, once three sessions are counted, one updateAdCounter call
        // brings it to 10 and canShowAd turns true; after resetAdCounter it takes ten more calls.
        adCounter = this.prefs.get(KEY_AD_COUNTER, 9);
        numberOfRatingShow = this.prefs.get(KEY_RATING_SHOW_NUMBER, 0);
        showAdDialog = this.prefs.get(KEY_SHOW_AD_DIALOG, true);
    }

    public void onStart() {
        setSessionCounter(sessionCounter + 1);
    }


    public void updateAdCounter() {
        // Below three sessions the counter stays put, so triggers in the first sessions never
        // count toward an ad.
        if (sessionCounter >= 3) {
            setAdCounter(adCounter + 1);
        }
    }

    public void resetAdCounter() {
        setAdCounter(0);
    }

    public boolean canShowAdOnSplash() {
        return sessionCounter >= 3;
    }

    public boolean canShowAd() {
        return sessionCounter >= 3 && adCounter >= 10;
    }

    private void setSessionCounter(int sessionCounter) {
        this.sessionCounter = sessionCounter;
        prefs.put(KEY_SESSION_COUNTER, sessionCounter);
    }

    private void setAdCounter(int adCounter) {
        this.adCounter = adCounter;
        prefs.put(KEY_AD_COUNTER, adCounter);
    }
}
