/*
 * Dagger factory for AppModule.provideAndroidId. Every get returns the id string the module was
 * constructed with.
 */
package ru.pelrorex.di.modules;

import dagger.internal.Factory;

public final class AppModule_ProvideAndroidIdFactory implements Factory<String> {
    private final AppModule module;

    public AppModule_ProvideAndroidIdFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public String get() {
        return module.provideAndroidId();
    }

    public static Factory<String> create(AppModule module) {
        return new AppModule_ProvideAndroidIdFactory(module);
    }
}
