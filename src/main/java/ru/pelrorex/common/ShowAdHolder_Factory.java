/*
 * Supplies ShowAdHolder instances for dependency injection. Each get asks the provider for
 * DefaultPreferences and builds a new holder, so this factory caches no instance.
 */
package ru.pelrorex.common;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pelrorex.DefaultPreferences;

public final class ShowAdHolder_Factory implements Factory<ShowAdHolder> {
    private final Provider<DefaultPreferences> prefsProvider;

    public ShowAdHolder_Factory(Provider<DefaultPreferences> prefsProvider) {
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    @Override
    public ShowAdHolder get() {
        return new ShowAdHolder(this.prefsProvider.get());
    }

    public static Factory<ShowAdHolder> create(Provider<DefaultPreferences> prefsProvider) {
        return new ShowAdHolder_Factory(prefsProvider);
    }
}
