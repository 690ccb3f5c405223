/*
 * Sets up the process once in onCreate. It reads the device id, starts crash reporting tagged with
 * device details, builds the dependency component from that id, and then starts the analytics,
 * image-loading, cache and manager singletons. It also caches the auth sid from shared
 * preferences.
 */
package ru.pelrorex;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import ru.pelrorex.analytics.MyAnalytics;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.SportsManager;
import ru.pelrorex.common.cache.CategoriesProvider;
import ru.pelrorex.common.cache.WinlineProvider;
import ru.pelrorex.di.components.AppComponent;
import ru.pelrorex.di.components.DaggerAppComponent;
import ru.pelrorex.di.modules.AppModule;
import ru.pelrorex.utils.AndroidUtils;
import ru.pelrorex.utils.ImageUtils;

public class SportsApplication extends Application {
    /**
     * Stays null until onCreate builds it, so calling component() earlier returns null.
     */
    private AppComponent appComponent;
    private String sid;
    private MyAnalytics analytics;

    public AppComponent component() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String androidId = AndroidUtils.getAndroidId(this);

        // Crash reporting starts first, so failures in the later setup steps can be reported.
        initCrashlytcis(androidId);

        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this, androidId))
                .build();

        setAnalytics(new MyAnalytics(this));
        initImageLoader();
        CategoriesProvider.instance().init(this);
        WinlineProvider.getInstance().init(this);
        Debug.init(getApplicationContext(), false);
        // This call needs appComponent, so it must stay after the component is built.
        SportsManager.getInstance().init(appComponent);

        registerActivityLifecycleCallbacks(appComponent.getMoPubActivityCallbacks());
    }

    private void initCrashlytcis(String androidId) {
        final Crashlytics kit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder()
                        .disabled(false)
                        .build()
                )
                .build();

        Fabric.with(this, kit);

        Crashlytics.setString("PLATFORM_VERSION", Build.VERSION.RELEASE);
        Crashlytics.setString("MANUFACTORER", Build.MANUFACTURER);
        Crashlytics.setString("ANDROID_ID", androidId);
        Crashlytics.setString("MODEL", Build.MODEL);
    }

    private void initImageLoader() {
        ImageUtils.initImageLoader(getApplicationContext());
    }

    public boolean isUserAuthorized() {
        // A null or empty sid triggers a re-read of "auth_sid" from the "auth" preferences. Once
        // the sid is non-empty, the cached value is used without reading again.
        if (sid == null || sid.equals("")) {
            sid = getSharedPreferences("auth", MODE_PRIVATE).getString("auth_sid", "");
        }

        return !TextUtils.isEmpty(sid);
    }

    public MyAnalytics getAnalytics() {
        return analytics;
    }

    public void setAnalytics(MyAnalytics analytics) {
        this.analytics = analytics;
    }

    /**
     * Changes only the in-memory value, not the preferences. Setting "" or null makes the next
     * isUserAuthorized call read the preferences again.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }
}
