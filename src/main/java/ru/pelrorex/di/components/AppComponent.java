/*
 * Declares the object graph built from AppModule and ApiModule: one accessor hands out the MoPub
 * activity callbacks, and each inject overload fills the dependency fields of an instance the
 * caller created itself, such as an activity or fragment.
 */
package ru.pelrorex.di.components;

import dagger.Component;

import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.SplashActivity;
import ru.pelrorex.activity.fragment.BaseDetailsFragment;
import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.activity.fragment.feed.FeedListFragment;
import ru.pelrorex.activity.settings.SendFeedbackFragment;
import ru.pelrorex.ads.MoPubActivityCallbacks;
import ru.pelrorex.common.SportsManager;
import ru.pelrorex.di.modules.ApiModule;
import ru.pelrorex.di.modules.AppModule;

/**
 * Dagger builds the implementation, DaggerAppComponent, from exactly these two modules.
 */
@Component(modules = {AppModule.class, ApiModule.class})
public interface AppComponent {

    MoPubActivityCallbacks getMoPubActivityCallbacks();

    void inject(SportsManager sportsManager);

    void inject(BaseAppActivity activity);

    void inject(SplashActivity activity);

    void inject(BaseFragment baseFragment);

    void inject(SendFeedbackFragment fragment);

    void inject(BaseDetailsFragment fragment);

    void inject(FeedListFragment fragment);

}
