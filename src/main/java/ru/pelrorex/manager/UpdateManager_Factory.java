/*
 * Dagger factory that builds a new UpdateManager on every get, taking the Context and
 * DefaultPreferences from their providers at that moment.
 */
package ru.pelrorex.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pelrorex.DefaultPreferences;

public final class UpdateManager_Factory implements Factory<UpdateManager> {
    private final Provider<Context> contextProvider;
    private final Provider<DefaultPreferences> prefsProvider;

    public UpdateManager_Factory(Provider<Context> contextProvider, Provider<DefaultPreferences> prefsProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    @Override
    public UpdateManager get() {
        // A fresh manager each time; all of them share state only through the DefaultPreferences
        // passed in.
        return new UpdateManager(this.contextProvider.get(), this.prefsProvider.get());
    }

    public static Factory<UpdateManager> create(Provider<Context> contextProvider, Provider<DefaultPreferences> prefsProvider) {
        return new UpdateManager_Factory(contextProvider, prefsProvider);
    }
}
