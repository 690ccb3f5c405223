/*
 * Dagger members injector that fills SportsManager's three package-visible @Inject fields from
 * providers. The constructor (or create) stores the providers; the asserts reject nulls only when
 * assertions are enabled. injectMembers then calls each provider once, assigning context, prefs
 * and moPubManager in that order, so SportsManager.init gets its fields set through
 * component.inject.
 */
package ru.pelrorex.common;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.pelrorex.DefaultPreferences;
import ru.pelrorex.manager.MoPubManager;

public final class SportsManager_MembersInjector implements MembersInjector<SportsManager> {
  private final Provider<Context> contextProvider;
  private final Provider<DefaultPreferences> prefsProvider;
  private final Provider<MoPubManager> moPubManagerProvider;

  public SportsManager_MembersInjector(
      Provider<Context> contextProvider,
      Provider<DefaultPreferences> prefsProvider,
      Provider<MoPubManager> moPubManagerProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert moPubManagerProvider != null;
    this.moPubManagerProvider = moPubManagerProvider;
  }

  @Override
  public void injectMembers(SportsManager instance) {
    // A null target fails at once with NullPointerException, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.prefs = prefsProvider.get();
    instance.moPubManager = moPubManagerProvider.get();
  }

  public static MembersInjector<SportsManager> create(
      Provider<Context> contextProvider,
      Provider<DefaultPreferences> prefsProvider,
      Provider<MoPubManager> moPubManagerProvider) {  
      return new SportsManager_MembersInjector(contextProvider, prefsProvider, moPubManagerProvider);
  }
}
