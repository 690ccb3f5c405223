/*
 * Dagger MembersInjector for BaseDetailsFragment. injectMembers first runs the supertype injector
 * for Fragment's members, then sets mShowAd by calling get() on the provider on every injection. A
 * null instance throws NullPointerException. The constructor's null checks are assert statements,
 * so they run only when assertions are enabled. create is a static factory equal to calling the
 * constructor.
 */
package ru.pelrorex.activity.fragment;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.pelrorex.common.ShowAdHolder;

public final class BaseDetailsFragment_MembersInjector
    implements MembersInjector<BaseDetailsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<ShowAdHolder> mShowAdProvider;

  public BaseDetailsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<ShowAdHolder> mShowAdProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mShowAdProvider != null;
    this.mShowAdProvider = mShowAdProvider;
  }

  @Override
  public void injectMembers(BaseDetailsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mShowAd = mShowAdProvider.get();
  }

  public static MembersInjector<BaseDetailsFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<ShowAdHolder> mShowAdProvider) {
    return new BaseDetailsFragment_MembersInjector(supertypeInjector, mShowAdProvider);
  }
}
