/*
 * Builds the events feature's object graph and injects its helpers into screens. The builder
 * requires a Context and an EventsModule, then initialize wires providers in a chain: the OkHttp
 * builder feeds the client, the client and Retrofit builder feed Retrofit, Retrofit feeds both API
 * services, and those feed the helpers. Every provider except the context one is wrapped in
 * DoubleCheck, so each object is made on its first get() and reused after that. The rewards and
 * attractions subcomponents hold only a reference to this component and read its providers, so
 * they share its helper instances.
 */
package com.fensanix.events.di;

import android.content.Context;

import com.fensanix.events.util.AdvertHelper;
import com.fensanix.events.util.AdvertHelper_MembersInjector;
import com.fensanix.features.attractions.api.helper.AttractionsApiService;
import com.fensanix.features.attractions.api.helper.AttractionsHelper;
import com.fensanix.features.attractions.api.helper.AttractionsHelper_Factory;
import com.fensanix.features.attractions.api.helper.EventsHelper;
import com.fensanix.features.attractions.api.helper.EventsHelper_Factory;
import com.fensanix.features.attractions.di.AttractionsComponent;
import com.fensanix.features.attractions.di.AttractionsUiModule;
import com.fensanix.features.attractions.ui.activity.AttractionAccessibilityListActivity;
import com.fensanix.features.attractions.ui.activity.AttractionAccessibilityListActivity_MembersInjector;
import com.fensanix.features.attractions.ui.activity.TranslationViewActivity;
import com.fensanix.features.attractions.ui.activity.TranslationViewActivity_MembersInjector;
import com.fensanix.features.attractions.ui.activity.WhatsOnActivity;
import com.fensanix.features.attractions.ui.fragment.AttractionsListFragment;
import com.fensanix.features.attractions.ui.fragment.AttractionsListFragment_MembersInjector;
import com.fensanix.features.attractions.ui.fragment.EventsListFragment;
import com.fensanix.features.attractions.ui.fragment.EventsListFragment_MembersInjector;
import com.fensanix.features.rewards.api.helper.RewardsApiService;
import com.fensanix.features.rewards.api.helper.RewardsHelper;
import com.fensanix.features.rewards.api.helper.RewardsHelper_Factory;
import com.fensanix.features.rewards.di.RewardsComponent;
import com.fensanix.features.rewards.di.RewardsUiModule;
import com.fensanix.features.rewards.ui.activity.RewardsActivity;
import com.fensanix.features.rewards.ui.activity.RewardsActivity_MembersInjector;
import com.fensanix.framework.di.ApiModule;
import com.fensanix.framework.di.ApiModule_ProvidesOkHttpClientBuilderFactory;
import com.fensanix.framework.di.ApiModule_ProvidesOkHttpClientFactory;
import com.fensanix.framework.di.ApiModule_ProvidesRetrofitBuilderFactory;
import com.fensanix.framework.di.ApiModule_ProvidesRetrofitFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerEventsComponent implements EventsComponent {
  private final EventsModule eventsModule;

  // Self-reference handed to each subcomponent so that it reads this component's providers instead
  // of keeping its own.
  private final DaggerEventsComponent eventsComponent = this;

  // Holds the builder's Context; the UI module providers and the OkHttp builder provider take it.
  private Provider<Context> contextProvider;

  private Provider<AttractionsUiModule> providesAttractionsUiModuleProvider;

  private Provider<RewardsUiModule> providesRewardsUiModuleProvider;

  private Provider<AttractionsApiService> providesAttractionsApiServiceProvider;

  private Provider<AttractionsHelper> attractionsHelperProvider;

  private Provider<RewardsApiService> providesRewardsApiServiceProvider;

  private Provider<RewardsHelper> rewardsHelperProvider;

  private Provider<EventsHelper> eventsHelperProvider;

  private Provider<Retrofit.Builder> providesRetrofitBuilderProvider;

  private Provider<OkHttpClient.Builder> providesOkHttpClientBuilderProvider;

  private Provider<OkHttpClient> providesOkHttpClientProvider;

  private Provider<Retrofit> providesRetrofitProvider;

  // build() passes the builder's EventsModule as both module parameters, so eventsModule()
  // returns the same instance that all providers are built on.
  private DaggerEventsComponent(EventsModule eventsModuleParam, ApiModule apiModuleParam,
      Context contextParam, EventsModule eventsModuleParamParam) {
    this.eventsModule = eventsModuleParamParam;
    initialize(eventsModuleParam, apiModuleParam, contextParam, eventsModuleParamParam);
  }

  public static EventsComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final EventsModule eventsModuleParam, final ApiModule apiModuleParam,
      final Context contextParam, final EventsModule eventsModuleParamParam) {
    // InstanceFactory hands back the builder's Context on every get() without any creation step.
    this.contextProvider = InstanceFactory.create(contextParam);
    // Order matters: each factory receives a provider field's value when it is created, so a
    // provider must be assigned before any later line passes it. For example, the client factory
    // on the line after the OkHttp builder one would receive null if the two were swapped.
    this.providesAttractionsUiModuleProvider = DoubleCheck.provider(EventsModule_ProvidesAttractionsUiModuleFactory.create(eventsModuleParam, contextProvider));
    this.providesRewardsUiModuleProvider = DoubleCheck.provider(EventsModule_ProvidesRewardsUiModuleFactory.create(eventsModuleParam, contextProvider));
    this.providesOkHttpClientBuilderProvider = DoubleCheck.provider(ApiModule_ProvidesOkHttpClientBuilderFactory.create(apiModuleParam, contextProvider));
    // The client is built from the cached OkHttpClient.Builder, which was itself made from the
    // context.
    this.providesOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvidesOkHttpClientFactory.create(apiModuleParam, providesOkHttpClientBuilderProvider));
    this.providesRetrofitBuilderProvider = DoubleCheck.provider(ApiModule_ProvidesRetrofitBuilderFactory.create(apiModuleParam));
    // Retrofit combines the single client and the single Retrofit builder, so both API services
    // share one client.
    this.providesRetrofitProvider = DoubleCheck.provider(ApiModule_ProvidesRetrofitFactory.create(apiModuleParam, providesOkHttpClientProvider, providesRetrofitBuilderProvider));
    // Both AttractionsHelper and EventsHelper are built from this one provider, so they wrap the
    // same AttractionsApiService instance.
    this.providesAttractionsApiServiceProvider = DoubleCheck.provider(EventsModule_ProvidesAttractionsApiServiceFactory.create(eventsModuleParam, providesRetrofitProvider));
    this.attractionsHelperProvider = DoubleCheck.provider(AttractionsHelper_Factory.create(providesAttractionsApiServiceProvider));
    this.providesRewardsApiServiceProvider = DoubleCheck.provider(EventsModule_ProvidesRewardsApiServiceFactory.create(eventsModuleParam, providesRetrofitProvider));
    this.rewardsHelperProvider = DoubleCheck.provider(RewardsHelper_Factory.create(providesRewardsApiServiceProvider));
    this.eventsHelperProvider = DoubleCheck.provider(EventsHelper_Factory.create(providesAttractionsApiServiceProvider));
  }

  @Override
  public AttractionsUiModule attractionsUiModule() {
    // The first call runs the EventsModule factory with the context; later calls return the cached
    // module.
    return providesAttractionsUiModuleProvider.get();
  }

  @Override
  public RewardsUiModule rewardsUiModule() {
    return providesRewardsUiModuleProvider.get();
  }

  // This returns the builder-supplied module, which is also the one the providers were built from.
  @Override
  public EventsModule eventsModule() {
    return eventsModule;
  }

  @Override
  public void inject(AdvertHelper advertHelper) {
    // The instance returned by injectAdvertHelper is dropped; the caller's object is changed in
    // place.
    injectAdvertHelper(advertHelper);
  }

  @Override
  public RewardsComponent rewardsComponent() {
    // Each call makes a new subcomponent, but it only reads the parent's providers, so
    // RewardsHelper stays a single shared instance.
    return new RewardsComponentImpl(eventsComponent);
  }

  @Override
  public AttractionsComponent attractionsComponent() {
    return new AttractionsComponentImpl(eventsComponent);
  }

  private AdvertHelper injectAdvertHelper(AdvertHelper instance) {
    // The first get() here can build the whole chain: OkHttp builder, client, Retrofit, API
    // service, then the helper.
    AdvertHelper_MembersInjector.injectAttractionsHelper(instance, attractionsHelperProvider.get());
    return instance;
  }

  private static final class Builder implements EventsComponent.Builder {
    private EventsModule eventsModule;

    private Context context;

    private Builder() {
    }

    @Override
    public Builder eventsModule(EventsModule eventsModule) {
      // A null module fails here at once with an exception rather than later at build().
      this.eventsModule = Preconditions.checkNotNull(eventsModule);
      return this;
    }

    @Override
    public Builder context(Context context) {
      // A null context is rejected here in the same way.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public EventsComponent build() {
      // Throws if context() was never called; context is checked first, so when both setters are
      // missing the error names Context.
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(eventsModule, EventsModule.class);
      // The ApiModule is created here; the caller cannot supply it. The providers use the
      // caller's EventsModule, so a subclass built in initEventsModule takes effect.
      return new DaggerEventsComponent(eventsModule, new ApiModule(), context, eventsModule);
    }
  }

  private static final class RewardsComponentImpl implements RewardsComponent {
    private final DaggerEventsComponent eventsComponent;

    private final RewardsComponentImpl rewardsComponentImpl = this;

    private RewardsComponentImpl(DaggerEventsComponent eventsComponent) {
      this.eventsComponent = eventsComponent;


    }

    @Override
    public void inject(RewardsActivity rewardsActivity) {
      injectRewardsActivity(rewardsActivity);
    }

    private RewardsActivity injectRewardsActivity(RewardsActivity instance) {
      // RewardsHelper is stored through the offers helper setter; it is the parent's cached
      // instance.
      RewardsActivity_MembersInjector.injectOffersHelper(instance, eventsComponent.rewardsHelperProvider.get());
      return instance;
    }
  }

  private static final class AttractionsComponentImpl implements AttractionsComponent {
    private final DaggerEventsComponent eventsComponent;

    private final AttractionsComponentImpl attractionsComponentImpl = this;

    private AttractionsComponentImpl(DaggerEventsComponent eventsComponent) {
      this.eventsComponent = eventsComponent;


    }

    @Override
    public void inject(AttractionAccessibilityListActivity attractionAccessibilityListActivity) {
      injectAttractionAccessibilityListActivity(attractionAccessibilityListActivity);
    }

    @Override
    public void inject(TranslationViewActivity translationViewActivity) {
      injectTranslationViewActivity(translationViewActivity);
    }

    @Override
    public void inject(WhatsOnActivity whatsOnActivity) {
    }

    @Override
    public void inject(EventsListFragment eventsListFragment) {
      injectEventsListFragment(eventsListFragment);
    }

    @Override
    public void inject(AttractionsListFragment attractionsListFragment) {
      injectAttractionsListFragment(attractionsListFragment);
    }

    private AttractionAccessibilityListActivity injectAttractionAccessibilityListActivity(
        AttractionAccessibilityListActivity instance) {
      AttractionAccessibilityListActivity_MembersInjector.injectAttractionsHelper(instance, eventsComponent.attractionsHelperProvider.get());
      return instance;
    }

    private TranslationViewActivity injectTranslationViewActivity(TranslationViewActivity instance) {
      TranslationViewActivity_MembersInjector.injectAttractionsHelper(instance, eventsComponent.attractionsHelperProvider.get());
      return instance;
    }

    private EventsListFragment injectEventsListFragment(EventsListFragment instance) {
      // EventsListFragment gets the events helper first, then the attractions helper; both wrap
      // the same cached API service.
      EventsListFragment_MembersInjector.injectEventsHelper(instance, eventsComponent.eventsHelperProvider.get());
      EventsListFragment_MembersInjector.injectAttractionsHelper(instance, eventsComponent.attractionsHelperProvider.get());
      return instance;
    }

    private AttractionsListFragment injectAttractionsListFragment(AttractionsListFragment instance) {
      AttractionsListFragment_MembersInjector.injectAttractionsHelper(instance, eventsComponent.attractionsHelperProvider.get());
      return instance;
    }
  }
}
