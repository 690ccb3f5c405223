/*
 * Dagger factory for the "session" SharedPreferences binding, which SessionManager_Factory takes
 * as its input.
 */
package ru.pelrorex.di.modules;

import android.content.SharedPreferences;

import dagger.internal.Factory;

public final class AppModule_ProvideSessionPreferencesFactory implements Factory<SharedPreferences> {
    private final AppModule module;

    public AppModule_ProvideSessionPreferencesFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public SharedPreferences get() {
        // The module method runs on every get; only scoping in the component makes it a single
        // instance.
        return module.provideSessionPreferences();
    }

    public static Factory<SharedPreferences> create(AppModule module) {
        return new AppModule_ProvideSessionPreferencesFactory(module);
    }
}
