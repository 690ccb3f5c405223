/*
 * Wraps ApiModule.provideHttpClient as a Dagger Factory. get calls the module on every request, so
 * any sharing of the client depends on the component's Singleton scoping.
 */
package ru.pelrorex.di.modules;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

public final class ApiModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
    private final ApiModule module;

    public ApiModule_ProvideHttpClientFactory(ApiModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return module.provideHttpClient();
    }

    /**
     * Static shorthand for the constructor.
     */
    public static Factory<OkHttpClient> create(ApiModule module) {
        return new ApiModule_ProvideHttpClientFactory(module);
    }
}
