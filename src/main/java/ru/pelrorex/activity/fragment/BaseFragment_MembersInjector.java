/*
 * Dagger members injector for BaseFragment. injectMembers first runs the Fragment supertype
 * injector and then sets mShowAd and mMoPubTrigger from their providers. Each call pulls values
 * from the providers, so whether instances are shared depends on the providers, not on this class.
 */
package ru.pelrorex.activity.fragment;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.pelrorex.ads.MoPubTrigger;
import ru.pelrorex.common.ShowAdHolder;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<ShowAdHolder> mShowAdProvider;
  private final Provider<MoPubTrigger> mMoPubTriggerProvider;

  public BaseFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<ShowAdHolder> mShowAdProvider, Provider<MoPubTrigger> mMoPubTriggerProvider) {  
    // These checks run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mShowAdProvider != null;
    this.mShowAdProvider = mShowAdProvider;
    assert mMoPubTriggerProvider != null;
    this.mMoPubTriggerProvider = mMoPubTriggerProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {  
    // Rejects null before any injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mShowAd = mShowAdProvider.get();
    instance.mMoPubTrigger = mMoPubTriggerProvider.get();
  }

  /**
   * Static factory that does the same as calling the constructor.
   */
  public static MembersInjector<BaseFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ShowAdHolder> mShowAdProvider, Provider<MoPubTrigger> mMoPubTriggerProvider) {
    return new BaseFragment_MembersInjector(
        supertypeInjector, mShowAdProvider, mMoPubTriggerProvider);
  }
}
