/*
 * Dagger members injector for FeedListFragment: it first runs the base class injector, then sets
 * mMoPubManager from its provider.
 */
package ru.pelrorex.activity.fragment.feed;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.pelrorex.activity.fragment.BaseEndlessListFragment;
import ru.pelrorex.manager.MoPubManager;

public final class FeedListFragment_MembersInjector implements MembersInjector<FeedListFragment> {
  private final MembersInjector<BaseEndlessListFragment> supertypeInjector;
  private final Provider<MoPubManager> mMoPubManagerProvider;

  public FeedListFragment_MembersInjector(
      MembersInjector<BaseEndlessListFragment> supertypeInjector,
      Provider<MoPubManager> mMoPubManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMoPubManagerProvider != null;
    this.mMoPubManagerProvider = mMoPubManagerProvider;
  }

  @Override
  public void injectMembers(FeedListFragment instance) {
    // A null target fails at once with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class members are injected first, before the fragment's own field.
    supertypeInjector.injectMembers(instance);
    instance.mMoPubManager = mMoPubManagerProvider.get();
  }

  /**
   * Static factory that Dagger-built components use to get this injector.
   */
  public static MembersInjector<FeedListFragment> create(
      MembersInjector<BaseEndlessListFragment> supertypeInjector,
      Provider<MoPubManager> mMoPubManagerProvider) {
      return new FeedListFragment_MembersInjector(supertypeInjector, mMoPubManagerProvider);
  }
}
