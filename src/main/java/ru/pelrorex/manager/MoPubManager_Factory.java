/*
 * Dagger factory that builds a new MoPubManager on every get from the Context and AdsApi
 * providers.
 */
package ru.pelrorex.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pelrorex.api.ads.AdsApi;

public final class MoPubManager_Factory implements Factory<MoPubManager> {
    private final Provider<Context> contextProvider;
    private final Provider<AdsApi> apiProvider;

    public MoPubManager_Factory(Provider<Context> contextProvider, Provider<AdsApi> apiProvider) {
        // Checked only when assertions are enabled.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public MoPubManager get() {
        // The providers are called inside get, not in the constructor, so dependencies are
        // resolved again for each new manager.
        return new MoPubManager(this.contextProvider.get(), this.apiProvider.get());
    }

    public static Factory<MoPubManager> create(Provider<Context> contextProvider, Provider<AdsApi> apiProvider) {
        return new MoPubManager_Factory(contextProvider, apiProvider);
    }
}
