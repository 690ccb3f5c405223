/*
 * Shows the splash screen for at least one second. It then moves to the team picker when no team
 * is set, to the home screen otherwise, or to the offline screen when there is no connection.
 * onCreate injects the managers, counts launches in review_pref and, when online and ads are
 * allowed, starts loading a fullscreen interstitial. The flags timeOutExpired, splashFinished and
 * adIsReady link the timer, the ad callbacks and navigation: with a connection, whichever comes
 * second of the timeout and the ad load shows the ad. Every navigation path and onStop cancel the
 * pending timeout.
 */
package ru.pelrorex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import javax.inject.Inject;

import ru.pelrorex.DefaultPreferences;
import ru.pelrorex.SportsApplication;
import ru.pelrorex.ads.InterstitialAdapter;
import ru.pelrorex.analytics.MyAnalytics;
import ru.pelrorex.common.ShowAdHolder;
import ru.pelrorex.khl.R;
import ru.pelrorex.manager.MoPubManager;
import ru.pelrorex.manager.SessionManager;
import ru.pelrorex.manager.UpdateManager;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.ui.TEPickTeamActivity;
import ru.pelrorex.utils.ConnectivityUtils;
import ru.pelrorex.utils.VipUtils;

public class SplashActivity extends Activity {

    private MyAnalytics analytics;

    private Handler mHandler;
    private MoPubInterstitial mFullscreenAd;
    /**
     * timeOutExpired is set by onTimeOut, splashFinished once the team or home screen is started,
     * and adIsReady when the ad loads before that.
     */
    private boolean timeOutExpired, splashFinished, adIsReady;

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * Filled by the injection call in onCreate and null before it.
     */
    @Inject MoPubManager mMoPubManager;
    @Inject UpdateManager mUpdateManager;
    @Inject SessionManager mSessionManager;
    @Inject DefaultPreferences mDefaultPrefs;
    @Inject ShowAdHolder mShowAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Posts a main-thread task that loads AsyncTask by name, and Class.forName also runs that
        // class's static initialisation on that thread.
        initAsyncTask();
        new MoPubConversionTracker().reportAppOpen(this);
        ((SportsApplication)getApplication()).component().inject(this);
        mUpdateManager.check(new VipUtils.UpdateCallback(mDefaultPrefs));

        setContentView(R.layout.splash);
        mPreferences = getSharedPreferences("review_pref", MODE_PRIVATE);
        mEditor = mPreferences.edit();
        // Until review_alert is true, each splash increments splash_count (a stored 2 becomes 3)
        // and resets is_back_pressed to false; once it is true, neither key is touched.
        boolean shownReviewAlert = mPreferences.getBoolean("review_alert", false);
        if (!shownReviewAlert) {
            int splashCount = mPreferences.getInt("splash_count", 0);
            splashCount = splashCount + 1;
            mEditor.putInt("splash_count", splashCount);
            mEditor.putBoolean("is_back_pressed", false);
            mEditor.apply();
        }

        try {
            analytics = ((SportsApplication) getApplication()).getAnalytics();
        } catch (Exception e) {
        }
        mHandler = new Handler(getMainLooper());

        // Offline, no ad is requested, so mFullscreenAd stays null and adIsReady stays false.
        if(ConnectivityUtils.isConnected(this)){
            initAds();
        }
    }

    private void initAds(){
        if(mShowAd.get()){
            // Refreshes the ad settings when needed, before the fullscreen id is read below.
            if(mMoPubManager.needUpdate()){
                mMoPubManager.update();
            }
            if(mSessionManager.canShowAdOnSplash()) {
                mFullscreenAd = new MoPubInterstitial(this, mMoPubManager.getFullscreenId());
                mFullscreenAd.setInterstitialAdListener(new InterstitialAdListener());
                mFullscreenAd.load();
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        analytics.onStart(this);
        analytics.setCampaign(getIntent().getData());
        // Once the timeout has fired, navigation is checked at once; otherwise a one-second timer
        // starts. onStop cancels a pending timer, so leaving the screen early restarts the full
        // second on return.
        if (timeOutExpired) {
            checkAndStart();
        } else {
            mHandler.postDelayed(onTimeOut, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackPageView(getPageName());
    }

    /* Leaves the splash once the timeout has expired, shows a loaded ad; without a connection opens the offline screen */
    private void checkAndStart(){
        // Ensures navigation happens once, even if the timer and a restart both reach this point.
        if(splashFinished){
            return;
        }

        if(ConnectivityUtils.isConnected(getApplicationContext())){

            if(timeOutExpired){
                if(!TEPrefs.get().hasTeamSet()){
                    startFeatureActivity();
                }else {
                    startMainActivity();
                }
            }

            // Runs after the next screen has been started, so an ad that loaded during the splash
            // is shown at this point.
            if(adIsReady){
                displayAd();
            }
        }else{
            // The offline path finishes the splash without touching the ad or its flags.
            showOffline();
        }
    }

    private void startFeatureActivity(){
        removeCallbacks();
        splashFinished = true;
        mSessionManager.onStart();
        startActivity(new Intent(this, TEPickTeamActivity.class));
        finish();
    }

    private void startMainActivity(){
        removeCallbacks();
        splashFinished = true;
        mSessionManager.onStart();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    private void showOffline(){
        removeCallbacks();
        startActivity(new Intent(this, OfflineActivity.class));
        finish();
    }

    private void displayAd() {
        // Resets the session ad counter each time the interstitial is shown.
        mSessionManager.resetAdCounter();
        mFullscreenAd.show();
    }

    /**
     * Kept as a single instance so that removeCallbacks cancels exactly the task that was posted.
     */
    private final Runnable onTimeOut = new Runnable() {
        @Override
        public void run() {
            timeOutExpired = true;
            checkAndStart();
        }
    };

    private void removeCallbacks(){
        mHandler.removeCallbacks(onTimeOut);
    }

    private class InterstitialAdListener extends InterstitialAdapter {

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            // After navigation the ad is shown at once; before it, adIsReady lets checkAndStart
            // show the ad after navigating.
            if(splashFinished) {
                displayAd();
            }else{
                adIsReady = true;
            }
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            // A failed load is only logged, and navigation still follows the timer.
            Log.e("sportsru", "Failed to load fullscreen ad on splash. Error code: " + errorCode);
        }
    }

    protected String getPageName() {
        return "Splash Screen";
    }

    @Override
    public void onStop() {
        super.onStop();
        analytics.onStop(this);
        // Cancels the pending timeout so that no navigation starts while the activity is stopped.
        removeCallbacks();
    }

    @Override
    protected void onDestroy() {
        // Null when no ad was requested; otherwise the ad is destroyed and the reference dropped.
        if(mFullscreenAd != null){
            mFullscreenAd.destroy();
            mFullscreenAd = null;
        }
        super.onDestroy();
    }

    private void initAsyncTask() {
        Looper looper = Looper.getMainLooper();
        Handler handler = new Handler(looper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class.forName("android.os.AsyncTask");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
