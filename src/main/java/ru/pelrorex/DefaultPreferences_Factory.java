/*
 * Dagger factory that builds a new DefaultPreferences on each get(), taking the Context from the
 * supplied provider at that moment rather than at construction.
 */
package ru.pelrorex;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultPreferences_Factory implements Factory<DefaultPreferences> {
    private final Provider<Context> contextProvider;

    public DefaultPreferences_Factory(Provider<Context> contextProvider) {
        // The assert only runs with Java assertions enabled; otherwise a null provider fails
        // later, in get().
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public DefaultPreferences get() {
        return new DefaultPreferences(this.contextProvider.get());
    }

    public static Factory<DefaultPreferences> create(Provider<Context> contextProvider) {
        return new DefaultPreferences_Factory(contextProvider);
    }
}
