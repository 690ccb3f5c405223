/*
 * Fills the five injected fields of SplashActivity from providers, after first running the
 * injector for the Activity supertype. Each injectMembers call asks every provider again with
 * get(), and whether that returns shared instances depends on the providers. create is a static
 * factory that only calls the constructor.
 */
package ru.pelrorex.activity;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.pelrorex.DefaultPreferences;
import ru.pelrorex.common.ShowAdHolder;
import ru.pelrorex.manager.MoPubManager;
import ru.pelrorex.manager.SessionManager;
import ru.pelrorex.manager.UpdateManager;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final MembersInjector<Activity> supertypeInjector;
  private final Provider<UpdateManager> mUpdateManagerProvider;
  private final Provider<SessionManager> mSessionManagerProvider;
  private final Provider<MoPubManager> mMoPubManagerProvider;
  private final Provider<DefaultPreferences> mDefaultPrefsProvider;
  private final Provider<ShowAdHolder> mShowAdProvider;

  public SplashActivity_MembersInjector(MembersInjector<Activity> supertypeInjector,
      Provider<UpdateManager> mUpdateManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<MoPubManager> mMoPubManagerProvider,
      Provider<DefaultPreferences> mDefaultPrefsProvider,
      Provider<ShowAdHolder> mShowAdProvider) {
    // These asserts check for null arguments only when assertions are enabled; otherwise a null
    // provider is stored and fails on first use in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mUpdateManagerProvider != null;
    this.mUpdateManagerProvider = mUpdateManagerProvider;
    assert mSessionManagerProvider != null;
    this.mSessionManagerProvider = mSessionManagerProvider;
    assert mMoPubManagerProvider != null;
    this.mMoPubManagerProvider = mMoPubManagerProvider;
    assert mDefaultPrefsProvider != null;
    this.mDefaultPrefsProvider = mDefaultPrefsProvider;
    assert mShowAdProvider != null;
    this.mShowAdProvider = mShowAdProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null target fails at once with an explicit NullPointerException instead of at the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, then this class's fields in the order below.
    supertypeInjector.injectMembers(instance);
    instance.mUpdateManager = mUpdateManagerProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mMoPubManager = mMoPubManagerProvider.get();
    instance.mDefaultPrefs = mDefaultPrefsProvider.get();
    instance.mShowAd = mShowAdProvider.get();
  }

  public static MembersInjector<SplashActivity> create(MembersInjector<Activity> supertypeInjector,
      Provider<UpdateManager> mUpdateManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<MoPubManager> mMoPubManagerProvider,
      Provider<DefaultPreferences> mDefaultPrefsProvider,
      Provider<ShowAdHolder> mShowAdProvider) {
      return new SplashActivity_MembersInjector(supertypeInjector, mUpdateManagerProvider, mSessionManagerProvider, mMoPubManagerProvider, mDefaultPrefsProvider, mShowAdProvider);
  }
}
