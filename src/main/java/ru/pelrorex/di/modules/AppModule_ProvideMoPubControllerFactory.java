/*
 * Dagger factory for the MoPubController binding. It combines the module with a provider of
 * MoPubActivityCallbacks and forwards the callbacks the provider returns.
 */
package ru.pelrorex.di.modules;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pelrorex.ads.MoPubActivityCallbacks;
import ru.pelrorex.ads.MoPubController;

public final class AppModule_ProvideMoPubControllerFactory implements Factory<MoPubController> {
    private final AppModule module;
    private final Provider<MoPubActivityCallbacks> callbacksProvider;

    public AppModule_ProvideMoPubControllerFactory(AppModule module, Provider<MoPubActivityCallbacks> callbacksProvider) {
        assert module != null;
        this.module = module;
        // Like the module check, this assert guards only when assertions are enabled.
        assert callbacksProvider != null;
        this.callbacksProvider = callbacksProvider;
    }

    @Override
    public MoPubController get() {
        // The callbacks provider is asked on every get, so the result follows whatever scoping
        // that provider has.
        return module.provideMoPubController(this.callbacksProvider.get());
    }

    public static Factory<MoPubController> create(AppModule module, Provider<MoPubActivityCallbacks> callbacksProvider) {
        return new AppModule_ProvideMoPubControllerFactory(module, callbacksProvider);
    }
}
