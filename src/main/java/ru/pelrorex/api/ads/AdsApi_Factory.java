/*
 * Dagger factory for AdsApi. It holds providers for the HTTP client and Gson, and resolves both
 * each time get() builds a new AdsApi.
 */
package ru.pelrorex.api.ads;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdsApi_Factory implements Factory<AdsApi> {
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Gson> gsonProvider;

    public AdsApi_Factory(Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    /**
     * A new AdsApi on every call, built on whatever the two providers hand out.
     */
    @Override
    public AdsApi get() {
        return new AdsApi(clientProvider.get(), gsonProvider.get());
    }

    /**
     * Static shorthand for the constructor that returns the Factory<AdsApi> interface type.
     */
    public static Factory<AdsApi> create(Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
        return new AdsApi_Factory(clientProvider, gsonProvider);
    }
}
