/*
 * Dagger module with two Singleton-scoped providers. The component calls each one once and reuses
 * the result.
 */
package ru.pelrorex.di.modules;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * One HTTP client and one Gson shared by the APIs the component builds.
 */
@Module
public class ApiModule {

    @Provides @Singleton
    OkHttpClient provideHttpClient() {
        // Default client settings; no timeouts or interceptors are set here.
        return new OkHttpClient();
    }

    @Provides @Singleton
    Gson provideGson() {
        return new Gson();
    }
}
