/*
 * Implements AppComponent by wiring a provider for each dependency and a members injector for each
 * injectable class, all built once in initialize from the modules the Builder holds. Providers
 * wrapped in ScopedProvider create their object on the first get and return that same instance
 * afterward, so those objects are single instances per component; the unwrapped providers build a
 * fresh value on every request. Each inject method forwards its argument to the matching injector,
 * which pulls values from these providers.
 */
package ru.pelrorex.di.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import ru.pelrorex.DefaultPreferences;
import ru.pelrorex.DefaultPreferences_Factory;
import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.BaseAppActivity_MembersInjector;
import ru.pelrorex.activity.SplashActivity;
import ru.pelrorex.activity.SplashActivity_MembersInjector;
import ru.pelrorex.activity.fragment.BaseDetailsFragment;
import ru.pelrorex.activity.fragment.BaseDetailsFragment_MembersInjector;
import ru.pelrorex.activity.fragment.BaseEndlessListFragment;
import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.activity.fragment.BaseFragment_MembersInjector;
import ru.pelrorex.activity.fragment.feed.FeedListFragment;
import ru.pelrorex.activity.fragment.feed.FeedListFragment_MembersInjector;
import ru.pelrorex.activity.settings.BaseSettingsDetailsFragment;
import ru.pelrorex.activity.settings.SendFeedbackFragment;
import ru.pelrorex.activity.settings.SendFeedbackFragment_MembersInjector;
import ru.pelrorex.ads.MoPubActivityCallbacks;
import ru.pelrorex.ads.MoPubActivityCallbacks_Factory;
import ru.pelrorex.ads.MoPubController;
import ru.pelrorex.ads.MoPubTrigger;
import ru.pelrorex.ads.MoPubTrigger_Factory;
import ru.pelrorex.api.ads.AdsApi;
import ru.pelrorex.api.ads.AdsApi_Factory;
import ru.pelrorex.common.ShowAdHolder;
import ru.pelrorex.common.ShowAdHolder_Factory;
import ru.pelrorex.common.SportsManager;
import ru.pelrorex.common.SportsManager_MembersInjector;
import ru.pelrorex.di.modules.ApiModule;
import ru.pelrorex.di.modules.ApiModule_ProvideGsonFactory;
import ru.pelrorex.di.modules.ApiModule_ProvideHttpClientFactory;
import ru.pelrorex.di.modules.AppModule;
import ru.pelrorex.di.modules.AppModule_ProvideAndroidIdFactory;
import ru.pelrorex.di.modules.AppModule_ProvideContextFactory;
import ru.pelrorex.di.modules.AppModule_ProvideMoPubControllerFactory;
import ru.pelrorex.di.modules.AppModule_ProvideSessionPreferencesFactory;
import ru.pelrorex.manager.MoPubManager;
import ru.pelrorex.manager.MoPubManager_Factory;
import ru.pelrorex.manager.SessionManager;
import ru.pelrorex.manager.SessionManager_Factory;
import ru.pelrorex.manager.UpdateManager;
import ru.pelrorex.manager.UpdateManager_Factory;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Every field is assigned once in initialize and never reassigned; the component holds no other
   * state.
   */
  private Provider<SharedPreferences> provideSessionPreferencesProvider;
  private Provider<SessionManager> sessionManagerProvider;
  private Provider<Context> provideContextProvider;
  private Provider<OkHttpClient> provideHttpClientProvider;
  private Provider<Gson> provideGsonProvider;
  private Provider<AdsApi> adsApiProvider;
  private Provider<MoPubManager> moPubManagerProvider;
  private Provider<MoPubActivityCallbacks> moPubActivityCallbacksProvider;
  private Provider<DefaultPreferences> defaultPreferencesProvider;
  private MembersInjector<SportsManager> sportsManagerMembersInjector;
  private Provider<ShowAdHolder> showAdHolderProvider;
  private Provider<MoPubController> provideMoPubControllerProvider;
  private Provider<MoPubTrigger> moPubTriggerProvider;
  private MembersInjector<BaseAppActivity> baseAppActivityMembersInjector;
  private Provider<UpdateManager> updateManagerProvider;
  private MembersInjector<SplashActivity> splashActivityMembersInjector;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private MembersInjector<BaseSettingsDetailsFragment>
      baseSettingsDetailsFragmentMembersInjector;
  private Provider<String> provideAndroidIdProvider;
  private MembersInjector<SendFeedbackFragment> sendFeedbackFragmentMembersInjector;
  private MembersInjector<BaseDetailsFragment> baseDetailsFragmentMembersInjector;
  private MembersInjector<BaseEndlessListFragment> baseEndlessListFragmentMembersInjector;
  private MembersInjector<FeedListFragment> feedListFragmentMembersInjector;

  /**
   * Only Builder.build calls this, after it has checked appModule and defaulted apiModule.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory captures the provider objects held in the fields at the moment it
   * is created, so a provider must be assigned before any line that passes it on; moving a line
   * above its dependency would hand a null provider to that factory.
   */
  private void initialize(final Builder builder) {
    // Scoping makes the session preferences, and the SessionManager built on them just below, one
    // shared instance for this component.
    this.provideSessionPreferencesProvider =
        ScopedProvider.create(AppModule_ProvideSessionPreferencesFactory.create(builder.appModule));

    this.sessionManagerProvider =
        ScopedProvider.create(SessionManager_Factory.create(provideSessionPreferencesProvider));

    // Not scoped, so the module's context method runs again for each object that needs a Context.
    this.provideContextProvider = AppModule_ProvideContextFactory.create(builder.appModule);

    this.provideHttpClientProvider =
        ScopedProvider.create(ApiModule_ProvideHttpClientFactory.create(builder.apiModule));

    this.provideGsonProvider = ScopedProvider.create(ApiModule_ProvideGsonFactory.create(builder.apiModule));

    // AdsApi is unscoped, but its only consumer here, MoPubManager, is scoped, so in practice one
    // AdsApi is made when that manager is first requested.
    this.adsApiProvider = AdsApi_Factory.create(provideHttpClientProvider, provideGsonProvider);

    this.moPubManagerProvider =
        ScopedProvider.create(MoPubManager_Factory.create(provideContextProvider, adsApiProvider));

    // The no-op injector means MoPubActivityCallbacks has no field injection of its own; it gets
    // the session manager and MoPub manager through its factory.
    this.moPubActivityCallbacksProvider =
        ScopedProvider.create(MoPubActivityCallbacks_Factory.create(MembersInjectors.<MoPubActivityCallbacks>noOp(), sessionManagerProvider, moPubManagerProvider));

    this.defaultPreferencesProvider =
        ScopedProvider.create(DefaultPreferences_Factory.create(provideContextProvider));

    this.sportsManagerMembersInjector =
        SportsManager_MembersInjector.create(provideContextProvider, defaultPreferencesProvider, moPubManagerProvider);

    this.showAdHolderProvider =
        ScopedProvider.create(ShowAdHolder_Factory.create(defaultPreferencesProvider));

    // Unscoped, so the module would build a new controller on each get, but its only consumer,
    // MoPubTrigger, is scoped and is created once.
    this.provideMoPubControllerProvider =
        AppModule_ProvideMoPubControllerFactory.create(builder.appModule, moPubActivityCallbacksProvider);

    this.moPubTriggerProvider =
        ScopedProvider.create(MoPubTrigger_Factory.create(provideMoPubControllerProvider, sessionManagerProvider, showAdHolderProvider));

    // The no-op first argument stands for the superclasses, which have nothing to inject; the
    // other three providers fill the activity's own fields.
    this.baseAppActivityMembersInjector =
        BaseAppActivity_MembersInjector.create(MembersInjectors.noOp(), showAdHolderProvider, moPubManagerProvider, moPubTriggerProvider);

    // Unscoped, so every SplashActivity injection receives a new UpdateManager while the other
    // values it gets are shared.
    this.updateManagerProvider =
        UpdateManager_Factory.create(provideContextProvider, defaultPreferencesProvider);

    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(MembersInjectors.noOp(), updateManagerProvider, sessionManagerProvider, moPubManagerProvider, defaultPreferencesProvider, showAdHolderProvider);

    this.baseFragmentMembersInjector =
        BaseFragment_MembersInjector.create(MembersInjectors.noOp(), showAdHolderProvider, moPubTriggerProvider);

    // BaseSettingsDetailsFragment adds no injected fields, so its injector reuses the BaseFragment
    // one; SendFeedbackFragment builds on it to get the inherited fields filled.
    this.baseSettingsDetailsFragmentMembersInjector =
        MembersInjectors.<BaseSettingsDetailsFragment>delegatingTo(baseFragmentMembersInjector);

    this.provideAndroidIdProvider = AppModule_ProvideAndroidIdFactory.create(builder.appModule);

    this.sendFeedbackFragmentMembersInjector =
        SendFeedbackFragment_MembersInjector.create(baseSettingsDetailsFragmentMembersInjector, provideAndroidIdProvider);

    this.baseDetailsFragmentMembersInjector =
        BaseDetailsFragment_MembersInjector.create(MembersInjectors.noOp(), showAdHolderProvider);

    // Same pattern as the settings fragments: FeedListFragment gets the BaseFragment fields
    // through this delegate and adds the MoPub manager itself.
    this.baseEndlessListFragmentMembersInjector =
        MembersInjectors.<BaseEndlessListFragment>delegatingTo(baseFragmentMembersInjector);

    this.feedListFragmentMembersInjector =
        FeedListFragment_MembersInjector.create(baseEndlessListFragmentMembersInjector, moPubManagerProvider);
  }

  @Override
  public MoPubActivityCallbacks getMoPubActivityCallbacks() {
    // Because the provider is scoped, every call returns the same MoPubActivityCallbacks instance,
    // created on the first call.
    return moPubActivityCallbacksProvider.get();
  }

  @Override
  public void inject(SportsManager sportsManager) {
    sportsManagerMembersInjector.injectMembers(sportsManager);
  }

  @Override
  public void inject(BaseAppActivity activity) {
    baseAppActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    // Overloads are picked by static type, so a subclass passed as BaseFragment gets only the
    // BaseFragment fields filled.
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }

  @Override
  public void inject(SendFeedbackFragment fragment) {
    sendFeedbackFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BaseDetailsFragment fragment) {
    baseDetailsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FeedListFragment fragment) {
    feedListFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects the modules before construction; appModule must be supplied by the caller, while
   * apiModule has no setter and is always created in build with its no-argument constructor.
   */
  public static final class Builder {
    private AppModule appModule;
    private ApiModule apiModule;

    private Builder() {}

    public AppComponent build() {
      // Fails fast with IllegalStateException instead of letting initialize hand a null module to
      // the factories.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
