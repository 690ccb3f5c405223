/*
 * Dagger factory that builds a new SessionManager on every get, each one around the preferences
 * object the provider returns at that moment.
 */
package ru.pelrorex.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionManager_Factory implements Factory<SessionManager> {
    private final Provider<SharedPreferences> prefsProvider;

    public SessionManager_Factory(Provider<SharedPreferences> prefsProvider) {
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    @Override
    public SessionManager get() {
        // Separate managers share state only through the SharedPreferences they receive.
        return new SessionManager(this.prefsProvider.get());
    }

    public static Factory<SessionManager> create(Provider<SharedPreferences> prefsProvider) {
        return new SessionManager_Factory(prefsProvider);
    }
}
