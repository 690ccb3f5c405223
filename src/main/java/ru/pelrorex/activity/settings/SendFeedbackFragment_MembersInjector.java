/*
 * Dagger members injector for SendFeedbackFragment. It first runs the injector of
 * BaseSettingsDetailsFragment on the instance, then sets mAndroidId from its provider.
 */
package ru.pelrorex.activity.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds the supertype injector and the provider; the component gets an instance through create.
 */
public final class SendFeedbackFragment_MembersInjector
    implements MembersInjector<SendFeedbackFragment> {
  private final MembersInjector<BaseSettingsDetailsFragment> supertypeInjector;
  private final Provider<String> mAndroidIdProvider;

  public SendFeedbackFragment_MembersInjector(
      MembersInjector<BaseSettingsDetailsFragment> supertypeInjector,
      Provider<String> mAndroidIdProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // and fails later on use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAndroidIdProvider != null;
    this.mAndroidIdProvider = mAndroidIdProvider;
  }

  @Override
  public void injectMembers(SendFeedbackFragment instance) {
    // A null instance is refused before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The BaseFragment fields come first, then the android id sent along with the feedback.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on each injection; whether it returns the same string each time
    // is up to the provider.
    instance.mAndroidId = mAndroidIdProvider.get();
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<SendFeedbackFragment> create(
      MembersInjector<BaseSettingsDetailsFragment> supertypeInjector,
      Provider<String> mAndroidIdProvider) {
      return new SendFeedbackFragment_MembersInjector(supertypeInjector, mAndroidIdProvider);
  }
}
