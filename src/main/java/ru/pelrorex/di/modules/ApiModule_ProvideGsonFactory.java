/*
 * Wraps ApiModule.provideGson as a Dagger Factory. Each get calls the module again, so any single
 * shared instance comes from scoping in the component.
 */
package ru.pelrorex.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class ApiModule_ProvideGsonFactory implements Factory<Gson> {
    private final ApiModule module;

    public ApiModule_ProvideGsonFactory(ApiModule module) {
        // Asserts run only when enabled; otherwise a null module fails later, at get.
        assert module != null;
        this.module = module;
    }

    @Override
    public Gson get() {
        return module.provideGson();
    }

    public static Factory<Gson> create(ApiModule module) {
        return new ApiModule_ProvideGsonFactory(module);
    }
}
