/*
 * Dagger module that holds the Application and the android id passed to its constructor. It
 * exposes these two, the "session" preferences file, and a MoPubController bound to the activity
 * callbacks.
 */
package ru.pelrorex.di.modules;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import ru.pelrorex.ads.MoPubActivityCallbacks;
import ru.pelrorex.ads.MoPubController;

/**
 * Application-wide bindings: the application context, the session preferences, the interstitial
 * controller and the device's android id read once at startup.
 */
@Module
public class AppModule {

    private final Application application;
    private final String androidId;

    public AppModule(Application application, String androidId) {
        this.application = application;
        this.androidId = androidId;
    }

    @Provides
    Context provideContext() {
        return application;
    }

    /**
     * Backs SessionManager's session and ad counters.
     */
    @Provides @Singleton
    SharedPreferences provideSessionPreferences() {
        // Singleton-scoped, so the component opens this file once and every consumer shares that
        // SharedPreferences object.
        return application.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /**
     * Interstitials are shown by the activity callbacks registered with the application.
     */
    @Provides
    MoPubController provideMoPubController(MoPubActivityCallbacks callbacks) {
        // Binds the interface to the callbacks object, so the scope of MoPubActivityCallbacks
        // decides whether controllers are shared.
        return callbacks;
    }

    @Provides
    String provideAndroidId() {
        // Any plain injected String resolves to this id, so another String binding without a
        // qualifier would conflict.
        return androidId;
    }
}
