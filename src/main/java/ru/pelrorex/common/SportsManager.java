/*
 * Process-wide singleton that hands out the app context, preferences, MoPub manager and a
 * SportsExecutor to code that is not injected itself. init must run first: it fills the injected
 * fields from the component and creates the executor. Before that every getter returns null, and
 * getResources throws a NullPointerException.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.content.res.Resources;

import javax.inject.Inject;

import ru.pelrorex.DefaultPreferences;
import ru.pelrorex.di.components.AppComponent;
import ru.pelrorex.manager.MoPubManager;

public class SportsManager {

    public static final SportsManager INSTANCE = new SportsManager();

    public static SportsManager getInstance() {
        return INSTANCE;
    }

    @Inject
    Context context;
    @Inject
    DefaultPreferences prefs;
    @Inject
    MoPubManager moPubManager;

    private SportsExecutor executor;

    public void init(final AppComponent component) {
        component.inject(this);
        executor = new SportsExecutor();
    }

    public Context getApplicationContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public SportsExecutor getExecutor() {
        return executor;
    }

    public DefaultPreferences getPreferences() {
        return prefs;
    }

    public MoPubManager getMoPubManager() {
        return moPubManager;
    }
}
