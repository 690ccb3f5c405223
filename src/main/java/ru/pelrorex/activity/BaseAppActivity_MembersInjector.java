/*
 * Fills BaseAppActivity's three injected fields from providers after delegating to the supertype
 * injector. create builds an instance that keeps the providers, and each injectMembers call
 * fetches a value from every provider.
 */
package ru.pelrorex.activity;

import android.support.v7.app.ActionBarActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.pelrorex.ads.MoPubTrigger;
import ru.pelrorex.common.ShowAdHolder;
import ru.pelrorex.manager.MoPubManager;

public final class BaseAppActivity_MembersInjector implements MembersInjector<BaseAppActivity> {
  private final MembersInjector<ActionBarActivity> supertypeInjector;
  private final Provider<ShowAdHolder> mShowAdProvider;
  private final Provider<MoPubManager> mMoPubManagerProvider;
  private final Provider<MoPubTrigger> mMoPubTriggerProvider;

  public BaseAppActivity_MembersInjector(
      MembersInjector<ActionBarActivity> supertypeInjector,
      Provider<ShowAdHolder> mShowAdProvider,
      Provider<MoPubManager> mMoPubManagerProvider,
      Provider<MoPubTrigger> mMoPubTriggerProvider) {
    // These null checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mShowAdProvider != null;
    this.mShowAdProvider = mShowAdProvider;
    assert mMoPubManagerProvider != null;
    this.mMoPubManagerProvider = mMoPubManagerProvider;
    assert mMoPubTriggerProvider != null;
    this.mMoPubTriggerProvider = mMoPubTriggerProvider;
  }

  @Override
  public void injectMembers(BaseAppActivity instance) {
    // Rejects null explicitly before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so inherited members are set before this class's fields.
    supertypeInjector.injectMembers(instance);
    // Each get may return a new or a shared object, depending on the provider's binding.
    instance.mShowAd = mShowAdProvider.get();
    instance.mMoPubManager = mMoPubManagerProvider.get();
    instance.mMoPubTrigger = mMoPubTriggerProvider.get();
  }

  public static MembersInjector<BaseAppActivity> create(
      MembersInjector<ActionBarActivity> supertypeInjector,
      Provider<ShowAdHolder> mShowAdProvider,
      Provider<MoPubManager> mMoPubManagerProvider,
      Provider<MoPubTrigger> mMoPubTriggerProvider) {  
      return new BaseAppActivity_MembersInjector(supertypeInjector, mShowAdProvider, mMoPubManagerProvider, mMoPubTriggerProvider);
  }
}
