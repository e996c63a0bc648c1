/*
 * Wires the app's object graph: the private constructor builds one provider per binding in a fixed
 * order, and the accessor and inject methods read from those providers. Every provider except the
 * Context one is wrapped so that it builds its object once and then returns that same instance, so
 * the OkHttp builder, Retrofit, release API service and release repository are shared by all
 * callers of one component. The Builder is the only way to create the component, and it insists on
 * a Context and an AppModule. The nested components keep a reference to the parent and reuse its
 * providers, such as the Context and the release repository.
 */
package com.fensanix.di;

import android.content.Context;

import com.fensanix.LaunchActivity;
import com.fensanix.LaunchActivity_MembersInjector;
import com.fensanix.api.model.AboutItem;
import com.fensanix.features.about.di.AboutComponent;
import com.fensanix.features.about.di.AboutUiModule;
import com.fensanix.features.about.ui.activity.AboutActivity;
import com.fensanix.features.demo.di.DemoUiModule;
import com.fensanix.features.demo.di.DemoUiModule_Factory;
import com.fensanix.features.licence.di.LicenceComponent;
import com.fensanix.features.licence.di.LicenceUiModule;
import com.fensanix.features.offboarding.di.DecommissionedUiModule;
import com.fensanix.features.update.di.UpdateUiModule;
import com.fensanix.features.whatsnew.api.helper.ReleaseApiService;
import com.fensanix.features.whatsnew.api.helper.ReleaseRepository;
import com.fensanix.features.whatsnew.api.helper.ReleaseRepository_Factory;
import com.fensanix.features.whatsnew.di.WhatsNewComponent;
import com.fensanix.features.whatsnew.di.WhatsNewModule;
import com.fensanix.features.whatsnew.di.WhatsNewModule_ProvidePreferencesFactory;
import com.fensanix.features.whatsnew.di.WhatsNewUiModule;
import com.fensanix.features.whatsnew.ui.activity.ReleasesActivity;
import com.fensanix.features.whatsnew.ui.activity.ReleasesActivity_MembersInjector;
import com.fensanix.features.whatsnew.utils.WhatsNewPreferences;
import com.fensanix.framework.di.ApiModule;
import com.fensanix.framework.di.ApiModule_ProvidesOkHttpClientBuilderFactory;
import com.fensanix.framework.di.ApiModule_ProvidesOkHttpClientFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Each instance keeps its own cached objects, so two components made by separate Builders share
 * nothing.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Handed to each nested component so it can reach this component's provider fields.
  private final DaggerAppComponent appComponent = this;

  // Wraps the Context given to the Builder; the OkHttp builder, the UI-module providers and the
  // WhatsNew preferences all read from it.
  private Provider<Context> contextProvider;

  private Provider<DecommissionedUiModule> providesDecommissionedUiModuleProvider;

  private Provider<Retrofit.Builder> providesRetrofitBuilderProvider;

  private Provider<OkHttpClient> providesOkHttpClientProvider;

  // This one cached builder feeds both the Retrofit builder provider and the OkHttp client
  // provider, so both receive the same builder object.
  private Provider<OkHttpClient.Builder> providesOkHttpClientBuilderProvider;

  private Provider<Retrofit> providesRetrofitProvider;

  private Provider<ReleaseApiService> providesReleaseApiServiceProvider;

  // Shared by LaunchActivity injection and by every WhatsNew component, so all of them get one
  // repository instance.
  private Provider<ReleaseRepository> releaseRepositoryProvider;

  private Provider<ArrayList<AboutItem>> aboutItemsProvider;

  private Provider<AppUiModule> providesAppUiModuleProvider;

  private Provider<UpdateUiModule> providesUpdateUiModuleProvider;

  private Provider<WhatsNewUiModule> providesWhatsNewUiModuleProvider;

  private Provider<LicenceUiModule> providesLicenceUiModuleProvider;

  private Provider<AboutUiModule> providesAboutUiModuleProvider;

  private Provider<DemoUiModule> demoUiModuleProvider;

  private DaggerAppComponent(ApiModule apiModuleParam, AppModule appModuleParam,
      Context contextParam, AppModule appModuleParamParam) {

    initialize(apiModuleParam, appModuleParam, contextParam, appModuleParamParam);

  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Order matters: each factory captures the provider fields passed to it at this moment, so a
  // provider must be assigned before any line that hands it on. Moving the OkHttp builder
  // assignment below the Retrofit builder one would give that factory a null provider.
  private void initialize(final ApiModule apiModuleParam, final AppModule appModuleParam,
      final Context contextParam, final AppModule appModuleParamParam) {
    // Returns the given Context on every get(), with no factory call and no caching layer.
    this.contextProvider = InstanceFactory.create(contextParam);
    // DoubleCheck makes the first get() run the factory and every later get() return that same
    // object.
    this.providesDecommissionedUiModuleProvider = DoubleCheck.provider(AppModule_ProvidesDecommissionedUiModuleFactory.create(appModuleParam, contextProvider));
    this.providesOkHttpClientBuilderProvider = DoubleCheck.provider(ApiModule_ProvidesOkHttpClientBuilderFactory.create(apiModuleParam, contextProvider));
    this.providesRetrofitBuilderProvider = DoubleCheck.provider(AppModule_ProvidesRetrofitBuilderFactory.create(appModuleParam, providesOkHttpClientBuilderProvider));
    this.providesOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvidesOkHttpClientFactory.create(apiModuleParam, providesOkHttpClientBuilderProvider));
    // The chain runs Context → OkHttp builder → OkHttp client and Retrofit builder → Retrofit →
    // release API service → release repository.
    this.providesRetrofitProvider = DoubleCheck.provider(AppModule_ProvidesRetrofitFactory.create(appModuleParam, providesOkHttpClientProvider, providesRetrofitBuilderProvider));
    this.providesReleaseApiServiceProvider = DoubleCheck.provider(AppModule_ProvidesReleaseApiServiceFactory.create(appModuleParam, providesRetrofitProvider));
    this.releaseRepositoryProvider = DoubleCheck.provider(ReleaseRepository_Factory.create(providesReleaseApiServiceProvider));
    // Takes nothing but the module itself, so the list is built from AppModule alone on the first
    // request.
    this.aboutItemsProvider = DoubleCheck.provider(AppModule_AboutItemsFactory.create(appModuleParam));
    this.providesAppUiModuleProvider = DoubleCheck.provider(AppModule_ProvidesAppUiModuleFactory.create(appModuleParam, contextProvider));
    this.providesUpdateUiModuleProvider = DoubleCheck.provider(AppModule_ProvidesUpdateUiModuleFactory.create(appModuleParam, contextProvider));
    this.providesWhatsNewUiModuleProvider = DoubleCheck.provider(AppModule_ProvidesWhatsNewUiModuleFactory.create(appModuleParam, contextProvider));
    this.providesLicenceUiModuleProvider = DoubleCheck.provider(AppModule_ProvidesLicenceUiModuleFactory.create(appModuleParam, contextProvider));
    this.providesAboutUiModuleProvider = DoubleCheck.provider(AppModule_ProvidesAboutUiModuleFactory.create(appModuleParam, contextProvider));
    // Built by DemoUiModule's own factory from the Context, not through AppModule, yet still
    // cached like the others.
    this.demoUiModuleProvider = DoubleCheck.provider(DemoUiModule_Factory.create(contextProvider));
  }

  @Override
  public void inject(LaunchActivity activity) {
    injectLaunchActivity(activity);
  }

  @Override
  public ArrayList<AboutItem> aboutItems() {
    // Returns the same list object on each call, so a change made by one caller is seen by every
    // later caller.
    return aboutItemsProvider.get();
  }

  @Override
  public AppUiModule appUiModule() {
    return providesAppUiModuleProvider.get();
  }

  @Override
  public DecommissionedUiModule decommissionedUiModule() {
    return providesDecommissionedUiModuleProvider.get();
  }

  @Override
  public UpdateUiModule updateUiModule() {
    return providesUpdateUiModuleProvider.get();
  }

  @Override
  public WhatsNewUiModule whatsNewUiModule() {
    return providesWhatsNewUiModuleProvider.get();
  }

  @Override
  public LicenceUiModule licenceUiModule() {
    return providesLicenceUiModuleProvider.get();
  }

  @Override
  public AboutUiModule aboutUiModule() {
    return providesAboutUiModuleProvider.get();
  }

  @Override
  public DemoUiModule demoUiModule() {
    return demoUiModuleProvider.get();
  }

  // Each call makes a new subcomponent, so WhatsNew preferences are cached per returned component
  // while the release repository remains the parent's single instance.
  @Override
  public WhatsNewComponent whatsNewComponent() {
    return new WhatsNewComponentImpl(appComponent);
  }

  @Override
  public LicenceComponent licenceComponent() {
    return new LicenceComponentImpl(appComponent);
  }

  @Override
  public AboutComponent aboutComponent() {
    return new AboutComponentImpl(appComponent);
  }

  // Sets the activity's release repository through its members injector, using the component-wide
  // cached repository.
  private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
    LaunchActivity_MembersInjector.injectReleaseRepository(instance, releaseRepositoryProvider.get());
    return instance;
  }

  private static final class Builder implements AppComponent.Builder {
    private Context context;

    private AppModule appModule;

    @Override
    public Builder context(Context context) {
      // Rejects null as soon as it is passed, rather than waiting for build().
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    @Override
    public AppComponent build() {
      // Both checks throw if the matching setter was never called, so context() and appModule()
      // must both run before build().
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // A fresh ApiModule is created on each build; the supplied AppModule is passed for both
      // module parameters.
      return new DaggerAppComponent(new ApiModule(), appModule, context, appModule);
    }
  }

  // Adds WhatsNew preferences on top of the parent's bindings; the preferences live only as long
  // as this subcomponent.
  private static final class WhatsNewComponentImpl implements WhatsNewComponent {
    private final WhatsNewModule whatsNewModule;

    private final DaggerAppComponent appComponent;

    private final WhatsNewComponentImpl whatsNewComponentImpl = this;

    private Provider<WhatsNewPreferences> providePreferencesProvider;

    private WhatsNewComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
      // A new WhatsNewModule per subcomponent, so nothing from the module is shared between two
      // WhatsNew components.
      this.whatsNewModule = new WhatsNewModule();

      initialize();

    }

    private void initialize() {
      // Uses the parent's Context provider, so the preferences are built from the same Context the
      // Builder received.
      this.providePreferencesProvider = DoubleCheck.provider(WhatsNewModule_ProvidePreferencesFactory.create(whatsNewModule, appComponent.contextProvider));
    }

    @Override
    public void inject(ReleasesActivity activity) {
      injectReleasesActivity(activity);
    }

    /**
     * Preferences come from this subcomponent and the repository from the parent, so two WhatsNew
     * components share the repository but not the preferences.
     */
    private ReleasesActivity injectReleasesActivity(ReleasesActivity instance) {
      ReleasesActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
      ReleasesActivity_MembersInjector.injectReleaseRepository(instance, appComponent.releaseRepositoryProvider.get());
      return instance;
    }
  }

  // Holds only the parent reference and adds no bindings of its own.
  private static final class LicenceComponentImpl implements LicenceComponent {
    private final LicenceComponentImpl licenceComponentImpl = this;

    private final DaggerAppComponent appComponent;

    private LicenceComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }
  }

  // Holds only the parent reference; its inject method sets nothing on the activity.
  private static final class AboutComponentImpl implements AboutComponent {
    private final AboutComponentImpl aboutComponentImpl = this;

    private final DaggerAppComponent appComponent;

    private AboutComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(AboutActivity activity) {
    }
  }
}
