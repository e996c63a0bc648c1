/*
 * Builds and holds the app's Dagger object graph. A root component wires one lazily created,
 * cached instance per provider for the shared networking stack, the Retrofit API services,
 * helpers, repositories, preferences and per-feature UI modules, and it hands out feature
 * subcomponents that add their own providers on top of the root's. The nested Builder is the only
 * way in: it needs a Context, fills in default modules and calls the constructor. The
 * constructor's initialize step chains each provider to the providers it depends on, without
 * fetching anything yet. Callers then read single objects through accessor methods, or pass an
 * activity, fragment, view or service to an inject method, which sets that object's fields from
 * the providers. Subcomponents keep a reference to the root and read its provider fields directly,
 * so they share its cached objects while caching their own feature objects per subcomponent
 * instance.
 */
package com.fensanix.moose.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.fensanix.api.helper.ShapeApiService;
import com.fensanix.api.helper.ShapeHelper;
import com.fensanix.api.helper.ShapeHelper_Factory;
import com.fensanix.api.helper.StopsApiService;
import com.fensanix.api.helper.StopsHelper;
import com.fensanix.api.helper.StopsHelper_Factory;
import com.fensanix.api.helper.VehiclesApiService;
import com.fensanix.api.helper.VehiclesHelper;
import com.fensanix.api.helper.VehiclesHelper_Factory;
import com.fensanix.api.preference.MapPreferences;
import com.fensanix.api.preference.OAuthTokenPreference;
import com.fensanix.api.preference.PromptPreferences;
import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.account.api.AccountApiService;
import com.fensanix.features.departureboard.di.DeparturesComponent;
import com.fensanix.features.departureboard.di.DeparturesUiModule;
import com.fensanix.features.departureboard.ui.activity.StopDepartureBoardActivity;
import com.fensanix.features.departureboard.ui.activity.StopDepartureBoardActivity_MembersInjector;
import com.fensanix.features.departureboard.ui.viewmodel.DepartureViewModel;
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository;
import com.fensanix.features.disruptions.api.source.DisruptionsDataSource;
import com.fensanix.features.disruptions.di.DisruptionsComponent;
import com.fensanix.features.disruptions.di.DisruptionsUiModule;
import com.fensanix.features.disruptions.ui.fragment.DisruptionDetailFragment;
import com.fensanix.features.disruptions.ui.fragment.DisruptionDetailFragment_MembersInjector;
import com.fensanix.features.disruptions.ui.fragment.DisruptionsListFragment;
import com.fensanix.features.disruptions.ui.fragment.DisruptionsListFragment_MembersInjector;
import com.fensanix.features.disruptions.ui.viewmodel.DisruptionDetailViewModel;
import com.fensanix.features.disruptions.ui.viewmodel.DisruptionsListViewModel;
import com.fensanix.features.explore.api.helper.BikeShareApiService;
import com.fensanix.features.explore.api.helper.BikeShareHelper;
import com.fensanix.features.explore.api.helper.BikeShareHelper_Factory;
import com.fensanix.features.explore.api.provider.LinesProvider;
import com.fensanix.features.explore.api.provider.ShapesProvider;
import com.fensanix.features.explore.api.provider.VehiclesProvider;
import com.fensanix.features.explore.di.ExploreComponent;
import com.fensanix.features.explore.di.ExploreModule;
import com.fensanix.features.explore.di.ExploreModule_ProvidesBikeShareApiServiceFactory;
import com.fensanix.features.explore.di.ExploreModule_ProvidesExploreBannersFactory;
import com.fensanix.features.explore.di.ExploreModule_ProvidesLinesProviderFactory;
import com.fensanix.features.explore.di.ExploreModule_ProvidesShapesProviderFactory;
import com.fensanix.features.explore.di.ExploreModule_ProvidesVehiclesProviderFactory;
import com.fensanix.features.explore.di.ExploreUiModule;
import com.fensanix.features.explore.ui.activity.ExploreActivity;
import com.fensanix.features.explore.ui.activity.ExploreActivity_MembersInjector;
import com.fensanix.features.explore.ui.banners.MapBanner;
import com.fensanix.features.explore.ui.banners.NetworkAlertBanner;
import com.fensanix.features.explore.ui.banners.NetworkAlertBanner_MembersInjector;
import com.fensanix.features.explore.ui.info.BikeModalWindowFragment;
import com.fensanix.features.explore.ui.info.SearchResultsWindowFragment;
import com.fensanix.features.explore.ui.info.StationModalWindowFragment;
import com.fensanix.features.explore.ui.info.StopModalWindowFragment;
import com.fensanix.features.explore.ui.info.StopModalWindowFragment_MembersInjector;
import com.fensanix.features.explore.ui.info.VehicleModalWindowFragment;
import com.fensanix.features.explore.ui.info.VehicleModalWindowFragment_MembersInjector;
import com.fensanix.features.explore.ui.overlays.BikeShareMapOverlay;
import com.fensanix.features.explore.ui.overlays.BikeShareMapOverlay_MembersInjector;
import com.fensanix.features.explore.ui.overlays.LiveVehiclesMapOverlay;
import com.fensanix.features.explore.ui.overlays.LiveVehiclesMapOverlay_Factory;
import com.fensanix.features.explore.ui.overlays.LiveVehiclesMapOverlay_MembersInjector;
import com.fensanix.features.explore.ui.overlays.SearchMapOverlay;
import com.fensanix.features.explore.ui.overlays.StopsMapOverlay;
import com.fensanix.features.explore.ui.overlays.StopsMapOverlay_MembersInjector;
import com.fensanix.features.favourites.api.helper.FavouritesApiService;
import com.fensanix.features.favourites.api.preferences.FavouritesPreference;
import com.fensanix.features.favourites.api.repository.FavouritesRepository;
import com.fensanix.features.favourites.api.repository.FavouritesRepository_Factory;
import com.fensanix.features.favourites.di.FavouritesComponent;
import com.fensanix.features.favourites.di.FavouritesUiModule;
import com.fensanix.features.favourites.ui.fragment.FavouritesFragment;
import com.fensanix.features.favourites.ui.fragment.FavouritesFragment_MembersInjector;
import com.fensanix.features.favourites.ui.viewmodel.FavouritesViewModel;
import com.fensanix.features.journeyplanner.api.helper.PlanApiService;
import com.fensanix.features.journeyplanner.api.repository.JourneyRepository;
import com.fensanix.features.journeyplanner.api.repository.JourneyRepository_Factory;
import com.fensanix.features.journeyplanner.di.JourneyPlannerComponent;
import com.fensanix.features.journeyplanner.di.JourneyPlannerUiModule;
import com.fensanix.features.journeyplanner.ui.activity.JourneyPlannerActivity;
import com.fensanix.features.journeyplanner.ui.activity.JourneyPlannerActivity_MembersInjector;
import com.fensanix.features.journeyplanner.ui.activity.LocationSearchActivity;
import com.fensanix.features.journeyplanner.ui.activity.LocationSearchActivity_MembersInjector;
import com.fensanix.features.journeyplanner.ui.fragment.SearchResultsFragment;
import com.fensanix.features.journeyplanner.ui.fragment.SearchResultsFragment_MembersInjector;
import com.fensanix.features.journeyplanner.ui.fragment.ViewPlanFragment;
import com.fensanix.features.journeyplanner.ui.fragment.ViewPlanFragment_MembersInjector;
import com.fensanix.features.journeyplanner.ui.fragment.ViewPlanListFragment;
import com.fensanix.features.journeyplanner.ui.fragment.ViewPlanListFragment_MembersInjector;
import com.fensanix.features.journeyplanner.ui.fragment.ViewPlanMapFragment;
import com.fensanix.features.journeyplanner.ui.fragment.ViewPlanMapFragment_MembersInjector;
import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel;
import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel_Factory_Factory;
import com.fensanix.features.linejourney.api.helper.JourneyApiService;
import com.fensanix.features.linejourney.api.helper.JourneyHelper;
import com.fensanix.features.linejourney.api.helper.JourneyHelper_Factory;
import com.fensanix.features.linejourney.di.LineJourneyComponent;
import com.fensanix.features.linejourney.di.LineJourneyModule;
import com.fensanix.features.linejourney.di.LineJourneyModule_ProvidesLinesProviderFactory;
import com.fensanix.features.linejourney.di.LineJourneyModule_ProvidesShapesProviderFactory;
import com.fensanix.features.linejourney.di.LineJourneyModule_ProvidesVehiclesProviderFactory;
import com.fensanix.features.linejourney.di.LineJourneyUiModule;
import com.fensanix.features.linejourney.ui.activity.LineJourneyActivity;
import com.fensanix.features.linejourney.ui.activity.LineJourneyActivity_MembersInjector;
import com.fensanix.features.linejourney.ui.fragment.LineJourneyMapFragment;
import com.fensanix.features.linejourney.ui.fragment.LineJourneyMapFragment_MembersInjector;
import com.fensanix.features.linejourney.ui.overlay.JourneyBusesMapOverlay;
import com.fensanix.features.linejourney.ui.overlay.JourneyBusesMapOverlay_Factory;
import com.fensanix.features.lines.api.helper.LineHelper;
import com.fensanix.features.lines.api.helper.LineHelper_Factory;
import com.fensanix.features.lines.api.helper.LinesApiService;
import com.fensanix.features.lines.api.repository.LinesRepository;
import com.fensanix.features.lines.api.source.LinesDataSource;
import com.fensanix.features.lines.di.LinesComponent;
import com.fensanix.features.lines.di.LinesUiModule;
import com.fensanix.features.lines.ui.activity.LineActivity;
import com.fensanix.features.lines.ui.activity.LineActivity_MembersInjector;
import com.fensanix.features.lines.ui.adapter.timetable.TimetableAdapter;
import com.fensanix.features.lines.ui.adapter.timetable.TimetableAdapter_Factory;
import com.fensanix.features.lines.ui.adapter.timetable.TimetableAdapter_MembersInjector;
import com.fensanix.features.lines.ui.fragment.LinesListFragment;
import com.fensanix.features.lines.ui.fragment.LinesListFragment_MembersInjector;
import com.fensanix.features.lines.ui.viewmodel.LinesListViewModel;
import com.fensanix.features.livebuses.di.LiveBusesComponent;
import com.fensanix.features.livebuses.di.LiveBusesModule;
import com.fensanix.features.livebuses.di.LiveBusesModule_ProvidesLinesProviderFactory;
import com.fensanix.features.livebuses.di.LiveBusesModule_ProvidesShapesProviderFactory;
import com.fensanix.features.livebuses.di.LiveBusesModule_ProvidesVehiclesProviderFactory;
import com.fensanix.features.livebuses.di.LiveBusesUiModule;
import com.fensanix.features.livebuses.ui.activity.LiveBusesActivity;
import com.fensanix.features.livebuses.ui.activity.LiveBusesActivity_MembersInjector;
import com.fensanix.features.livebuses.ui.view.overlays.StopBusesMapOverlay;
import com.fensanix.features.livebuses.ui.view.overlays.StopBusesMapOverlay_Factory;
import com.fensanix.features.livebuses.ui.view.overlays.StopBusesMapOverlay_MembersInjector;
import com.fensanix.features.login.api.helper.LoginApiService;
import com.fensanix.features.search.api.helper.SearchApiService;
import com.fensanix.features.search.api.helper.SearchHelper;
import com.fensanix.features.search.api.helper.SearchHelper_Factory;
import com.fensanix.features.search.di.SearchComponent;
import com.fensanix.features.search.di.SearchUiModule;
import com.fensanix.features.search.ui.activity.SearchActivity;
import com.fensanix.features.search.ui.activity.SearchActivity_MembersInjector;
import com.fensanix.features.search.ui.adapter.LinesAdapter;
import com.fensanix.features.search.ui.adapter.LinesAdapter_MembersInjector;
import com.fensanix.features.search.ui.fragment.LinesFragment;
import com.fensanix.features.search.ui.fragment.LinesFragment_MembersInjector;
import com.fensanix.features.search.ui.fragment.SearchFragment;
import com.fensanix.features.search.ui.fragment.SearchFragment_MembersInjector;
import com.fensanix.features.terms.api.preference.TermsPreference;
import com.fensanix.features.watch.api.service.WatchListenerService;
import com.fensanix.features.watch.api.service.WatchListenerService_MembersInjector;
import com.fensanix.features.watch.di.WatchComponent;
import com.fensanix.features.watch.di.WatchUiModule;
import com.fensanix.features.watch.ui.activity.FavouriteStopsWearableActivity;
import com.fensanix.features.watch.ui.activity.FavouriteStopsWearableActivity_MembersInjector;
import com.fensanix.features.watch.ui.activity.NearbyStopsWearableActivity;
import com.fensanix.features.watch.ui.activity.NearbyStopsWearableActivity_MembersInjector;
import com.fensanix.features.watch.ui.activity.StopDeparturesWearableActivity;
import com.fensanix.features.watch.ui.activity.StopDeparturesWearableActivity_MembersInjector;
import com.fensanix.framework.api.repository.LocationRepository;
import com.fensanix.framework.di.ApiModule;
import com.fensanix.framework.di.ApiModule_ProvidesOkHttpClientBuilderFactory;
import com.fensanix.framework.di.ApiModule_ProvidesOkHttpClientFactory;
import com.fensanix.framework.di.ApiModule_ProvidesRetrofitBuilderFactory;
import com.fensanix.framework.di.ApiModule_ProvidesRetrofitFactory;
import com.fensanix.framework.di.ApiModule_ProvidesShapeApiServiceFactory;
import com.fensanix.framework.di.FrameworkModule;
import com.fensanix.framework.di.FrameworkModule_ProvidesBusFactory;
import com.fensanix.framework.di.FrameworkModule_ProvidesLocationRepositoryFactory;
import com.fensanix.framework.di.FrameworkModule_ProvidesSharedAppScopeFactory;
import com.fensanix.framework.util.feedback.preference.FeedbackPromptPreferences;
import com.fensanix.moose.ui.markers.BikeMarkerRenderer;
import com.fensanix.moose.ui.markers.BikeMarkerRenderer_Factory;
import com.fensanix.moose.ui.markers.BikeStationMarkerRenderer;
import com.fensanix.moose.ui.markers.BikeStationMarkerRenderer_Factory;
import com.fensanix.moose.ui.markers.StopMarkerRenderer;
import com.fensanix.moose.ui.markers.StopMarkerRenderer_Factory;
import com.fensanix.moose.ui.markers.VehicleMarkerRenderer;
import com.fensanix.moose.ui.markers.VehicleMarkerRenderer_Factory;
import com.fensanix.moose.ui.notifications.DestinationSuccessActivity;
import com.fensanix.moose.ui.notifications.MooseGeoFencesReceiverService;
import com.fensanix.moose.ui.widget.favouritestop.FavouriteStopWidgetConfigureActivity;
import com.fensanix.moose.ui.widget.favouritestop.FavouriteStopWidgetConfigureActivity_MembersInjector;
import com.fensanix.moose.ui.widget.favouritestop.FavouriteStopWidgetPreferences;
import com.fensanix.moose.ui.widget.savedjourney.SavedJourneyWidgetConfigureActivity;
import com.fensanix.moose.ui.widget.savedjourney.SavedJourneyWidgetConfigureActivity_MembersInjector;
import com.fensanix.moose.ui.widget.savedjourney.SavedJourneyWidgetPreferences;
import com.fensanix.moose.ui.widget.timetable.FavouriteTimetableWidgetConfigureActivity;
import com.fensanix.moose.ui.widget.timetable.FavouriteTimetableWidgetConfigureActivity_MembersInjector;
import com.fensanix.moose.ui.widget.timetable.FavouriteTimetableWidgetPreferences;
import com.fensanix.moose.view.LineTextView;
import com.fensanix.moose.view.LineTextView_MembersInjector;
import com.fensanix.user.di.UserModule;
import com.fensanix.user.di.UserModule_ProvidesAccountApiServiceFactory;
import com.fensanix.user.di.UserModule_ProvidesLoginApiServiceFactory;
import com.fensanix.user.di.UserModule_ProvidesOAuthTokenPreferencesFactory;
import com.fensanix.user.di.UserModule_ProvidesTermsPreferencesFactory;
import com.fensanix.user.di.UserModule_ProvidesUserRepositoryFactory;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.squareup.otto.Bus;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements MooseComponent. All mutable state is the Provider fields, which initialize assigns
 * exactly once in the constructor. Fields wrapped by DoubleCheck.provider compute their object on
 * the first get and return that same object on every later get, so each behaves as a singleton for
 * the life of one DaggerMooseComponent. Two components built from two Builders share nothing: each
 * has its own Retrofit, its own repositories and its own preferences objects.
 */
@SuppressWarnings("all")
public final class DaggerMooseComponent implements MooseComponent {
  /**
   * Cached FavouritesPreference, created on first get from the SharedPreferences provider. The
   * same object then goes to the widget configure screens, stop and line-journey map overlays,
   * live buses activity, lines adapter and watch listener service.
   */
  private Provider<FavouritesPreference> provideFavouritesPreferencesProvider;

  /**
   * Wraps the Context passed to the Builder so factories can take it as a Provider, and every get
   * returns that same Context. The journey planner subcomponent also reads this field to build its
   * JourneyRepository.
   */
  private Provider<Context> contextProvider;

  /**
   * Not wrapped in DoubleCheck, so each get runs the module method again. Its only consumer in
   * this graph is the cached favourites preference provider, which calls get once, during its own
   * first get.
   */
  private Provider<SharedPreferences> providesFavouriteSharedPreferencesProvider;

  private Provider<Retrofit.Builder> providesRetrofitBuilderProvider;

  /**
   * Cached OkHttpClient.Builder made from the Context. Its only consumer is the OkHttpClient
   * provider below, so the client is built from one builder object.
   */
  private Provider<OkHttpClient.Builder> providesOkHttpClientBuilderProvider;

  private Provider<OkHttpClient> providesOkHttpClientProvider;

  /**
   * The single Retrofit instance behind every API service in this graph, including the bike share
   * service created in the explore subcomponent. It is built on first get from the cached
   * OkHttpClient and Retrofit.Builder.
   */
  private Provider<Retrofit> providesRetrofitProvider;

  /**
   * Cached ShapeHelper, shared by the explore shapes provider and by the live buses and line
   * journey subcomponents, both for their shapes providers and for their overlays.
   */
  private Provider<ShapeHelper> shapeHelperProvider;

  private Provider<LinesApiService> providesLinesApiServiceProvider;

  /**
   * Cached LineHelper. It reaches the timetable widget configure screen, the explore lines, shapes
   * and vehicles providers, LineActivity and the search LinesFragment.
   */
  private Provider<LineHelper> lineHelperProvider;

  private Provider<FavouritesApiService> providesFavouritesApiServiceProvider;

  /**
   * CoroutineScope from FrameworkModule, created once. In this graph it is consumed only by
   * FavouritesRepository.
   */
  private Provider<CoroutineScope> providesSharedAppScopeProvider;

  private Provider<FavouritesRepository> favouritesRepositoryProvider;

  /**
   * Kept after construction because ticketAdvertViewProvider calls into this module on every call
   * instead of going through a provider.
   */
  private final MooseModule mooseModule;

  /**
   * Cached UserRepository, built from the OAuth token preference, the login API service and the
   * account API service. FavouritesRepository and FavouritesFragment both take it.
   */
  private Provider<UserRepository> providesUserRepositoryProvider;

  private Provider<StopsApiService> providesStopsApiServiceProvider;

  /**
   * Cached StopsHelper, the most widely injected helper here. Stop widget, explore overlay and
   * modal, live buses, line journey and all four watch injections read it.
   */
  private Provider<StopsHelper> stopsHelperProvider;

  private Provider<DisruptionsDataSource> providesDisruptionsApiDataSourceProvider;

  /**
   * Cached DisruptionsRepository. Because it is shared, LineTextView, the network alert banner,
   * the stop modal, the departure board, both disruptions view model factories, the lines list
   * factory, LineActivity and LinesAdapter all work on one repository instance.
   */
  private Provider<DisruptionsRepository> providesDisruptionsRepositoryProvider;

  private Provider<VehiclesApiService> providesVehiclesApiServiceProvider;

  private Provider<VehiclesHelper> vehiclesHelperProvider;

  private Provider<LinesDataSource> providesLinesDataSourceProvider;

  private Provider<LinesRepository> providesLinesRepositoryProvider;

  private Provider<JourneyApiService> providesJourneyApiServiceProvider;

  private Provider<SearchHelper> searchHelperProvider;

  /**
   * Cached Otto Bus. SearchActivity, the search SearchFragment and LinesFragment all receive this
   * one Bus, so events posted by one of them can reach subscribers registered by another.
   */
  private Provider<Bus> providesBusProvider;

  private Provider<OAuthTokenPreference> providesOAuthTokenPreferencesProvider;

  private Provider<ShapeApiService> providesShapeApiServiceProvider;

  private Provider<LoginApiService> providesLoginApiServiceProvider;

  private Provider<AccountApiService> providesAccountApiServiceProvider;

  /**
   * Each per-feature UI module provider takes only the module and the Context and is cached, so
   * repeated calls to an accessor such as disruptionsUiModule() return the same object.
   */
  private Provider<DisruptionsUiModule> providesDisruptionsUiModuleProvider;

  private Provider<SearchApiService> providesSearchApiServiceProvider;

  private Provider<FavouritesUiModule> providesFavouritesUiModuleProvider;

  private Provider<LinesUiModule> providesLinesUiModuleProvider;

  private Provider<DeparturesUiModule> providesDeparturesUiModuleProvider;

  /**
   * Cached MapPreferences, returned by mapPreferences() and injected into the explore, live buses
   * and line journey overlays, so all of them read one preferences object.
   */
  private Provider<MapPreferences> provideMapPreferencesProvider;

  private Provider<ExploreUiModule> providesExploreUiModuleProvider;

  /**
   * PlanApiService is consumed only by the JourneyRepository built in the journey planner
   * subcomponent.
   */
  private Provider<PlanApiService> providesPlanApiServiceProvider;

  private Provider<PromptPreferences> providePromptPreferencesProvider;

  private Provider<LiveBusesUiModule> providesLiveBusesUiModuleProvider;

  /**
   * Cached LocationRepository made from the Context. Only ExploreActivity is injected with it
   * here.
   */
  private Provider<LocationRepository> providesLocationRepositoryProvider;

  private Provider<SearchUiModule> providesSearchUiModuleProvider;

  private Provider<WatchUiModule> providesWatchUiModuleProvider;

  private Provider<LineJourneyUiModule> providesLineJourneyUiModuleProvider;

  /**
   * Cached TermsPreference, injected only into WatchListenerService.
   */
  private Provider<TermsPreference> providesTermsPreferencesProvider;

  private Provider<JourneyPlannerUiModule> providesJourneyPlannerUiModuleProvider;

  /**
   * Self reference handed to every subcomponent and subcomponent builder. They read the root's
   * provider fields and context through it.
   */
  private final DaggerMooseComponent mooseComponent = this;

  /**
   * Kept for the preferences objects that are created anew on each call rather than through a
   * cached provider: the three widget preferences and FeedbackPromptPreferences.
   */
  private final Context context;

  /**
   * Reached only from Builder.build. The final fields are set first, then initialize wires every
   * provider. No provider's get is called here, so building the component creates no HTTP client,
   * repository or preferences object; each is made when something first asks for it.
   */
  private DaggerMooseComponent(MooseModule mooseModuleParam, ApiModule apiModuleParam, FrameworkModule frameworkModuleParam, UserModule userModuleParam, Context contextParam) {
    this.mooseModule = mooseModuleParam;
    this.context = contextParam;
    initialize(mooseModuleParam, apiModuleParam, frameworkModuleParam, userModuleParam, contextParam);

  }

  /**
   * Returns a new Builder on each call. build on it fails unless context was set.
   */
  public static MooseComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Unscoped: each call builds a new FavouriteTimetableWidgetPreferences from the stored Context,
   * so two injections receive two separate objects.
   */
  @SuppressWarnings("unchecked")
  private FavouriteTimetableWidgetPreferences favouriteTimetableWidgetPreferences() {
    return new FavouriteTimetableWidgetPreferences(context);
  }

  /**
   * Unscoped, like the timetable variant: every FavouriteStopWidgetConfigureActivity injection
   * gets its own new preferences object.
   */
  @SuppressWarnings("unchecked")
  private FavouriteStopWidgetPreferences favouriteStopWidgetPreferences() {
    return new FavouriteStopWidgetPreferences(context);
  }

  /**
   * Unscoped: a new SavedJourneyWidgetPreferences is built for each
   * SavedJourneyWidgetConfigureActivity injection.
   */
  @SuppressWarnings("unchecked")
  private SavedJourneyWidgetPreferences savedJourneyWidgetPreferences() {
    return new SavedJourneyWidgetPreferences(context);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final MooseModule mooseModuleParam,
      final ApiModule apiModuleParam, final FrameworkModule frameworkModuleParam,
      final UserModule userModuleParam, final Context contextParam) {
    // InstanceFactory always returns this one Context. The Builder has already rejected a null
    // Context before this point.
    this.contextProvider = InstanceFactory.create(contextParam);
    // The ten UI module providers and the two preferences providers that follow depend only on the
    // module and the Context, so their relative order is free.
    this.providesDeparturesUiModuleProvider = DoubleCheck.provider(MooseModule_ProvidesDeparturesUiModuleFactory.create(mooseModuleParam, contextProvider));
    this.providesDisruptionsUiModuleProvider = DoubleCheck.provider(MooseModule_ProvidesDisruptionsUiModuleFactory.create(mooseModuleParam, contextProvider));
    this.providesExploreUiModuleProvider = DoubleCheck.provider(MooseModule_ProvidesExploreUiModuleFactory.create(mooseModuleParam, contextProvider));
    this.providesFavouritesUiModuleProvider = DoubleCheck.provider(MooseModule_ProvidesFavouritesUiModuleFactory.create(mooseModuleParam, contextProvider));
    this.providesJourneyPlannerUiModuleProvider = DoubleCheck.provider(MooseModule_ProvidesJourneyPlannerUiModuleFactory.create(mooseModuleParam, contextProvider));
    this.providesLineJourneyUiModuleProvider = DoubleCheck.provider(MooseModule_ProvidesLineJourneyUiModuleFactory.create(mooseModuleParam, contextProvider));
    this.providesLinesUiModuleProvider = DoubleCheck.provider(MooseModule_ProvidesLinesUiModuleFactory.create(mooseModuleParam, contextProvider));
    this.providesLiveBusesUiModuleProvider = DoubleCheck.provider(MooseModule_ProvidesLiveBusesUiModuleFactory.create(mooseModuleParam, contextProvider));
    this.providesSearchUiModuleProvider = DoubleCheck.provider(MooseModule_ProvidesSearchUiModuleFactory.create(mooseModuleParam, contextProvider));
    this.providesWatchUiModuleProvider = DoubleCheck.provider(MooseModule_ProvidesWatchUiModuleFactory.create(mooseModuleParam, contextProvider));
    this.provideMapPreferencesProvider = DoubleCheck.provider(MooseModule_ProvideMapPreferencesFactory.create(mooseModuleParam, contextProvider));
    this.providePromptPreferencesProvider = DoubleCheck.provider(MooseModule_ProvidePromptPreferencesFactory.create(mooseModuleParam, contextProvider));
    // Deliberately left without DoubleCheck; the cached FavouritesPreference on the next line
    // fixes the result once it has been built.
    this.providesFavouriteSharedPreferencesProvider = MooseModule_ProvidesFavouriteSharedPreferencesFactory.create(mooseModuleParam, contextProvider);
    this.provideFavouritesPreferencesProvider = DoubleCheck.provider(MooseModule_ProvideFavouritesPreferencesFactory.create(mooseModuleParam, providesFavouriteSharedPreferencesProvider));
    // Start of the network chain: OkHttpClient.Builder from the Context, then the client, then the
    // Retrofit.Builder, and then Retrofit from both.
    this.providesOkHttpClientBuilderProvider = DoubleCheck.provider(ApiModule_ProvidesOkHttpClientBuilderFactory.create(apiModuleParam, contextProvider));
    this.providesOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvidesOkHttpClientFactory.create(apiModuleParam, providesOkHttpClientBuilderProvider));
    this.providesRetrofitBuilderProvider = DoubleCheck.provider(ApiModule_ProvidesRetrofitBuilderFactory.create(apiModuleParam));
    // Combines the cached client and the cached builder. Every API service provider below takes
    // this Retrofit provider, so they must all follow this line.
    this.providesRetrofitProvider = DoubleCheck.provider(ApiModule_ProvidesRetrofitFactory.create(apiModuleParam, providesOkHttpClientProvider, providesRetrofitBuilderProvider));
    // ShapeApiService comes from ApiModule, while most other services come from MooseModule or
    // UserModule; all are still created from the same Retrofit.
    this.providesShapeApiServiceProvider = DoubleCheck.provider(ApiModule_ProvidesShapeApiServiceFactory.create(apiModuleParam, providesRetrofitProvider));
    this.shapeHelperProvider = DoubleCheck.provider(ShapeHelper_Factory.create(providesShapeApiServiceProvider));
    this.providesLinesApiServiceProvider = DoubleCheck.provider(MooseModule_ProvidesLinesApiServiceFactory.create(mooseModuleParam, providesRetrofitProvider));
    this.lineHelperProvider = DoubleCheck.provider(LineHelper_Factory.create(providesLinesApiServiceProvider));
    this.providesStopsApiServiceProvider = DoubleCheck.provider(MooseModule_ProvidesStopsApiServiceFactory.create(mooseModuleParam, providesRetrofitProvider));
    this.stopsHelperProvider = DoubleCheck.provider(StopsHelper_Factory.create(providesStopsApiServiceProvider));
    // Disruptions data comes from Retrofit through a data source, and the repository on the next
    // line wraps that data source.
    this.providesDisruptionsApiDataSourceProvider = DoubleCheck.provider(MooseModule_ProvidesDisruptionsApiDataSourceFactory.create(mooseModuleParam, providesRetrofitProvider));
    this.providesDisruptionsRepositoryProvider = DoubleCheck.provider(MooseModule_ProvidesDisruptionsRepositoryFactory.create(mooseModuleParam, providesDisruptionsApiDataSourceProvider));
    this.providesOAuthTokenPreferencesProvider = DoubleCheck.provider(UserModule_ProvidesOAuthTokenPreferencesFactory.create(userModuleParam, contextProvider));
    this.providesLoginApiServiceProvider = DoubleCheck.provider(UserModule_ProvidesLoginApiServiceFactory.create(userModuleParam, providesRetrofitProvider));
    this.providesAccountApiServiceProvider = DoubleCheck.provider(UserModule_ProvidesAccountApiServiceFactory.create(userModuleParam, providesRetrofitProvider));
    // Needs all three providers assigned just above: OAuth token preference, login API and account
    // API.
    this.providesUserRepositoryProvider = DoubleCheck.provider(UserModule_ProvidesUserRepositoryFactory.create(userModuleParam, providesOAuthTokenPreferencesProvider, providesLoginApiServiceProvider, providesAccountApiServiceProvider));
    this.providesFavouritesApiServiceProvider = DoubleCheck.provider(MooseModule_ProvidesFavouritesApiServiceFactory.create(mooseModuleParam, providesRetrofitProvider));
    this.providesSharedAppScopeProvider = DoubleCheck.provider(FrameworkModule_ProvidesSharedAppScopeFactory.create(frameworkModuleParam));
    // FavouritesRepository is built by its own factory rather than by a module method. It takes
    // the user repository, favourites API, favourites preference and shared app scope, so all four
    // must already be set.
    this.favouritesRepositoryProvider = DoubleCheck.provider(FavouritesRepository_Factory.create(providesUserRepositoryProvider, providesFavouritesApiServiceProvider, provideFavouritesPreferencesProvider, providesSharedAppScopeProvider));
    this.providesVehiclesApiServiceProvider = DoubleCheck.provider(MooseModule_ProvidesVehiclesApiServiceFactory.create(mooseModuleParam, providesRetrofitProvider));
    this.vehiclesHelperProvider = DoubleCheck.provider(VehiclesHelper_Factory.create(providesVehiclesApiServiceProvider));
    // The location repository needs only the module and the Context.
    this.providesLocationRepositoryProvider = DoubleCheck.provider(FrameworkModule_ProvidesLocationRepositoryFactory.create(frameworkModuleParam, contextProvider));
    this.providesLinesDataSourceProvider = DoubleCheck.provider(MooseModule_ProvidesLinesDataSourceFactory.create(mooseModuleParam, providesRetrofitProvider));
    this.providesLinesRepositoryProvider = DoubleCheck.provider(MooseModule_ProvidesLinesRepositoryFactory.create(mooseModuleParam, providesLinesDataSourceProvider));
    this.providesJourneyApiServiceProvider = DoubleCheck.provider(MooseModule_ProvidesJourneyApiServiceFactory.create(mooseModuleParam, providesRetrofitProvider));
    // Plan API service, read later by JourneyPlannerComponentImpl through the root reference.
    this.providesPlanApiServiceProvider = DoubleCheck.provider(MooseModule_ProvidesPlanApiServiceFactory.create(mooseModuleParam, providesRetrofitProvider));
    this.providesSearchApiServiceProvider = DoubleCheck.provider(MooseModule_ProvidesSearchApiServiceFactory.create(mooseModuleParam, providesRetrofitProvider));
    this.searchHelperProvider = DoubleCheck.provider(SearchHelper_Factory.create(providesSearchApiServiceProvider));
    // The Bus and the terms preference do not depend on Retrofit, so they could sit anywhere after
    // contextProvider.
    this.providesBusProvider = DoubleCheck.provider(FrameworkModule_ProvidesBusFactory.create(frameworkModuleParam));
    this.providesTermsPreferencesProvider = DoubleCheck.provider(UserModule_ProvidesTermsPreferencesFactory.create(userModuleParam, contextProvider));
  }

  /**
   * Returns a fresh builder on each call. The caller may supply an ExploreModule and then calls
   * build, which creates a new explore subcomponent with its own cached providers.
   */
  @Override
  public ExploreComponent.Builder getExploreComponentBuilder() {
    return new ExploreComponentBuilder(mooseComponent);
  }

  /**
   * The first call creates the DeparturesUiModule through MooseModule; later calls return the
   * cached object. The other UI module accessors below follow the same pattern.
   */
  @Override
  public DeparturesUiModule departuresUiModule() {
    return providesDeparturesUiModuleProvider.get();
  }

  @Override
  public DisruptionsUiModule disruptionsUiModule() {
    return providesDisruptionsUiModuleProvider.get();
  }

  @Override
  public ExploreUiModule exploreUiModule() {
    return providesExploreUiModuleProvider.get();
  }

  @Override
  public FavouritesUiModule favouritesUiModule() {
    return providesFavouritesUiModuleProvider.get();
  }

  @Override
  public JourneyPlannerUiModule journeyPlannerUiModule() {
    return providesJourneyPlannerUiModuleProvider.get();
  }

  @Override
  public LineJourneyUiModule lineJourneyUiModule() {
    return providesLineJourneyUiModuleProvider.get();
  }

  @Override
  public LinesUiModule linesUiModule() {
    return providesLinesUiModuleProvider.get();
  }

  @Override
  public LiveBusesUiModule liveBusesUiModule() {
    return providesLiveBusesUiModuleProvider.get();
  }

  @Override
  public SearchUiModule searchUiModule() {
    return providesSearchUiModuleProvider.get();
  }

  @Override
  public WatchUiModule watchUiModule() {
    return providesWatchUiModuleProvider.get();
  }

  /**
   * Not cached. Every call goes straight to the module's providesTicketAdvertViewProvider, so
   * whether callers get one function object or many depends on MooseModule alone.
   */
  @Override
  public Function1<ViewGroup, View> ticketAdvertViewProvider() {
    return MooseModule_ProvidesTicketAdvertViewProviderFactory.providesTicketAdvertViewProvider(mooseModule);
  }

  /**
   * Returns the same cached MapPreferences that the map overlays receive.
   */
  @Override
  public MapPreferences mapPreferences() {
    return provideMapPreferencesProvider.get();
  }

  /**
   * Returns the cached PromptPreferences that many screens in the subcomponents also receive.
   */
  @Override
  public PromptPreferences promptPreferences() {
    return providePromptPreferencesProvider.get();
  }

  /**
   * Sets no members, so calling it has no effect on the service.
   */
  @Override
  public void inject(MooseGeoFencesReceiverService service) {
  }

  /**
   * Delegates to the private injector, which sets the three widget configure fields.
   */
  @Override
  public void inject(FavouriteTimetableWidgetConfigureActivity activity) {
    injectFavouriteTimetableWidgetConfigureActivity(activity);
  }

  @Override
  public void inject(FavouriteStopWidgetConfigureActivity activity) {
    injectFavouriteStopWidgetConfigureActivity(activity);
  }

  @Override
  public void inject(SavedJourneyWidgetConfigureActivity activity) {
    injectSavedJourneyWidgetConfigureActivity(activity);
  }

  /**
   * Sets no members on the activity.
   */
  @Override
  public void inject(DestinationSuccessActivity activity) {
  }

  /**
   * Gives the view the shared DisruptionsRepository.
   */
  @Override
  public void inject(LineTextView view) {
    injectLineTextView(view);
  }

  /**
   * A new subcomponent on each call. It holds only the root reference, so creating it is cheap and
   * every object it injects comes from root providers or is built fresh.
   */
  @Override
  public DeparturesComponent departuresComponent() {
    return new DeparturesComponentImpl(mooseComponent);
  }

  @Override
  public DisruptionsComponent disruptionsComponent() {
    return new DisruptionsComponentImpl(mooseComponent);
  }

  @Override
  public FavouritesComponent favouritesComponent() {
    return new FavouritesComponentImpl(mooseComponent);
  }

  @Override
  public LinesComponent linesComponent() {
    return new LinesComponentImpl(mooseComponent);
  }

  @Override
  public LiveBusesComponent liveBusesComponent() {
    // Each call builds a new LiveBusesModule and new cached providers. Two calls therefore yield
    // two different StopBusesMapOverlay providers, while the helpers taken from the root stay
    // shared.
    return new LiveBusesComponentImpl(mooseComponent);
  }

  @Override
  public LineJourneyComponent lineJourneyComponent() {
    // Like the live buses subcomponent, each call has its own LineJourneyModule, JourneyHelper and
    // overlay provider.
    return new LineJourneyComponentImpl(mooseComponent);
  }

  @Override
  public JourneyPlannerComponent journeyPlannerComponent() {
    // Each call creates a new JourneyRepository and JourneyPlannerViewModel.Factory provider.
    // Screens that should share one factory must be injected through the same returned component.
    return new JourneyPlannerComponentImpl(mooseComponent);
  }

  @Override
  public SearchComponent searchComponent() {
    // Holds no providers of its own; every search injection reads root providers.
    return new SearchComponentImpl(mooseComponent);
  }

  @Override
  public WatchComponent watchComponent() {
    // Holds no providers of its own; every watch injection reads root providers.
    return new WatchComponentImpl(mooseComponent);
  }

  /**
   * Sets three fields: the shared favourites preference, a new timetable widget preferences object
   * and the shared LineHelper. It returns the same instance only so the call can be chained;
   * callers may ignore the result.
   */
  @CanIgnoreReturnValue
  @SuppressWarnings("unchecked")
  private FavouriteTimetableWidgetConfigureActivity injectFavouriteTimetableWidgetConfigureActivity(FavouriteTimetableWidgetConfigureActivity instance) {
    FavouriteTimetableWidgetConfigureActivity_MembersInjector.injectFavouritePrefs(instance, provideFavouritesPreferencesProvider.get());
    FavouriteTimetableWidgetConfigureActivity_MembersInjector.injectPreferences(instance, favouriteTimetableWidgetPreferences());
    FavouriteTimetableWidgetConfigureActivity_MembersInjector.injectLineHelper(instance, lineHelperProvider.get());
    return instance;
  }

  /**
   * Same shape as the timetable injector, but it supplies the shared StopsHelper instead of the
   * LineHelper.
   */
  @CanIgnoreReturnValue
  @SuppressWarnings("unchecked")
  private FavouriteStopWidgetConfigureActivity injectFavouriteStopWidgetConfigureActivity(FavouriteStopWidgetConfigureActivity instance) {
    FavouriteStopWidgetConfigureActivity_MembersInjector.injectFavouritePrefs(instance, provideFavouritesPreferencesProvider.get());
    FavouriteStopWidgetConfigureActivity_MembersInjector.injectPreferences(instance, favouriteStopWidgetPreferences());
    FavouriteStopWidgetConfigureActivity_MembersInjector.injectStopHelper(instance, stopsHelperProvider.get());
    return instance;
  }

  /**
   * Sets only two fields: the shared favourites preference and a new saved journey widget
   * preferences object.
   */
  @CanIgnoreReturnValue
  @SuppressWarnings("unchecked")
  private SavedJourneyWidgetConfigureActivity injectSavedJourneyWidgetConfigureActivity(SavedJourneyWidgetConfigureActivity instance) {
    SavedJourneyWidgetConfigureActivity_MembersInjector.injectFavouritePrefs(instance, provideFavouritesPreferencesProvider.get());
    SavedJourneyWidgetConfigureActivity_MembersInjector.injectWidgetPreferences(instance, savedJourneyWidgetPreferences());
    return instance;
  }

  @CanIgnoreReturnValue
  @SuppressWarnings("unchecked")
  private LineTextView injectLineTextView(LineTextView instance) {
    LineTextView_MembersInjector.injectDisruptionsRepository(instance, providesDisruptionsRepositoryProvider.get());
    return instance;
  }

  /**
   * Collects an optional ExploreModule before the explore subcomponent is created. Each builder is
   * tied to the root that made it.
   */
  private static final class ExploreComponentBuilder implements ExploreComponent.Builder {
    private final DaggerMooseComponent mooseComponent;

    private ExploreModule exploreModule;

    private ExploreComponentBuilder(DaggerMooseComponent mooseComponent) {
      this.mooseComponent = mooseComponent;
    }

    @Override
    public ExploreComponentBuilder exploreModule(ExploreModule exploreModuleParam) {
      // Passing null throws a NullPointerException at once rather than later, in build.
      this.exploreModule = Preconditions.checkNotNull(exploreModuleParam);
      return this;
    }

    @Override
    public ExploreComponent build() {
      // If no module was supplied, a default ExploreModule is created. For example,
      // getExploreComponentBuilder().build() works with no setter call.
      if (exploreModule == null) {
        this.exploreModule = new ExploreModule();
      }
      return new ExploreComponentImpl(mooseComponent, exploreModule);
    }
  }

  /**
   * Holds the explore feature's providers. Each is cached per instance of this class, so a new
   * explore component gets new lines, vehicles and shapes providers, a new overlay and a new
   * banner list, while the helpers, repositories and Retrofit come from the shared root.
   */
  private static final class ExploreComponentImpl implements ExploreComponent {
    private final ExploreComponentImpl exploreComponentImpl = this;

    private final DaggerMooseComponent mooseComponent;

    private Provider<LinesProvider> providesLinesProvider;

    private Provider<VehiclesProvider> providesVehiclesProvider;

    private Provider<ShapesProvider> providesShapesProvider;

    private Provider<VehicleMarkerRenderer> vehicleMarkerRendererProvider;

    private Provider<LiveVehiclesMapOverlay> liveVehiclesMapOverlayProvider;

    private Provider<StopMarkerRenderer> stopMarkerRendererProvider;

    private Provider<BikeShareApiService> providesBikeShareApiServiceProvider;

    private Provider<BikeShareHelper> bikeShareHelperProvider;

    private Provider<BikeMarkerRenderer> bikeMarkerRendererProvider;

    private Provider<BikeStationMarkerRenderer> bikeStationMarkerRendererProvider;

    private Provider<ArrayList<MapBanner>> providesExploreBannersProvider;

    /**
     * Stores the root before initialize, because initialize reads the root's provider fields.
     */
    private ExploreComponentImpl(DaggerMooseComponent mooseComponentParam, ExploreModule exploreModuleParam) {
      this.mooseComponent = mooseComponentParam;

      initialize(exploreModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ExploreModule exploreModuleParam) {
      // Explore's lines provider combines LineHelper, MapPreferences and FavouritesRepository from
      // the root.
      this.providesLinesProvider = DoubleCheck.provider(ExploreModule_ProvidesLinesProviderFactory.create(exploreModuleParam, mooseComponent.lineHelperProvider, mooseComponent.provideMapPreferencesProvider, mooseComponent.favouritesRepositoryProvider));
      this.providesShapesProvider = DoubleCheck.provider(ExploreModule_ProvidesShapesProviderFactory.create(exploreModuleParam, mooseComponent.lineHelperProvider, mooseComponent.shapeHelperProvider));
      this.providesVehiclesProvider = DoubleCheck.provider(ExploreModule_ProvidesVehiclesProviderFactory.create(exploreModuleParam, mooseComponent.vehiclesHelperProvider, mooseComponent.lineHelperProvider, providesShapesProvider));
      // The marker renderer factories take no dependencies; each renderer is cached per explore
      // component.
      this.vehicleMarkerRendererProvider = DoubleCheck.provider(VehicleMarkerRenderer_Factory.create());
      // Builds one LiveVehiclesMapOverlay for this component from the same providers the member
      // injector uses, so ExploreActivity always receives this cached overlay.
      this.liveVehiclesMapOverlayProvider = DoubleCheck.provider(LiveVehiclesMapOverlay_Factory.create(providesLinesProvider, providesVehiclesProvider, providesShapesProvider, mooseComponent.provideMapPreferencesProvider, vehicleMarkerRendererProvider));
      this.stopMarkerRendererProvider = DoubleCheck.provider(StopMarkerRenderer_Factory.create());
      // The bike share API is made from the root's shared Retrofit.
      this.providesBikeShareApiServiceProvider = DoubleCheck.provider(ExploreModule_ProvidesBikeShareApiServiceFactory.create(exploreModuleParam, mooseComponent.providesRetrofitProvider));
      this.bikeShareHelperProvider = DoubleCheck.provider(BikeShareHelper_Factory.create(providesBikeShareApiServiceProvider));
      this.bikeMarkerRendererProvider = DoubleCheck.provider(BikeMarkerRenderer_Factory.create());
      this.bikeStationMarkerRendererProvider = DoubleCheck.provider(BikeStationMarkerRenderer_Factory.create());
      // Caches one ArrayList of banners, so every get in this component returns the same list
      // object, and a change made by one holder is visible to any other.
      this.providesExploreBannersProvider = DoubleCheck.provider(ExploreModule_ProvidesExploreBannersFactory.create(exploreModuleParam));
    }

    /**
     * Fills the stops overlay's fields from the root and from this component's cached stop
     * renderer.
     */
    @Override
    public void inject(StopsMapOverlay stopsMapOverlay) {
      injectStopsMapOverlay(stopsMapOverlay);
    }

    /**
     * Sets fields on an overlay the caller created. That object is separate from the one cached in
     * liveVehiclesMapOverlayProvider, but both are fed the same providers.
     */
    @Override
    public void inject(LiveVehiclesMapOverlay liveVehiclesMapOverlay) {
      injectLiveVehiclesMapOverlay(liveVehiclesMapOverlay);
    }

    @Override
    public void inject(BikeShareMapOverlay bikeShareMapOverlay) {
      injectBikeShareMapOverlay(bikeShareMapOverlay);
    }

    /**
     * Sets no members.
     */
    @Override
    public void inject(SearchMapOverlay searchMapOverlay) {
    }

    /**
     * Gives the banner the root's shared DisruptionsRepository.
     */
    @Override
    public void inject(NetworkAlertBanner networkAlertBanner) {
      injectNetworkAlertBanner(networkAlertBanner);
    }

    @Override
    public void inject(StopModalWindowFragment stopModalWindowFragment) {
      injectStopModalWindowFragment(stopModalWindowFragment);
    }

    /**
     * Sets no members.
     */
    @Override
    public void inject(StationModalWindowFragment stationModalWindowFragment) {
    }

    /**
     * Sets no members.
     */
    @Override
    public void inject(BikeModalWindowFragment bikeModalWindowFragment) {
    }

    @Override
    public void inject(VehicleModalWindowFragment vehicleModalWindowFragment) {
      injectVehicleModalWindowFragment(vehicleModalWindowFragment);
    }

    /**
     * Sets no members.
     */
    @Override
    public void inject(SearchResultsWindowFragment searchResultsWindowFragment) {
    }

    @Override
    public void inject(ExploreActivity exploreActivity) {
      injectExploreActivity(exploreActivity);
    }

    /**
     * The favourites preference and the StopsHelper come from the root, while the marker renderer
     * is this component's cached one.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private StopsMapOverlay injectStopsMapOverlay(StopsMapOverlay instance) {
      StopsMapOverlay_MembersInjector.injectFavouritesPreferences(instance, mooseComponent.provideFavouritesPreferencesProvider.get());
      StopsMapOverlay_MembersInjector.injectStopsHelper(instance, mooseComponent.stopsHelperProvider.get());
      StopsMapOverlay_MembersInjector.injectRenderer(instance, stopMarkerRendererProvider.get());
      return instance;
    }

    /**
     * Five fields, all from this component's cached providers or the root's MapPreferences.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private LiveVehiclesMapOverlay injectLiveVehiclesMapOverlay(LiveVehiclesMapOverlay instance) {
      LiveVehiclesMapOverlay_MembersInjector.injectLinesProvider(instance, providesLinesProvider.get());
      LiveVehiclesMapOverlay_MembersInjector.injectVehiclesProvider(instance, providesVehiclesProvider.get());
      LiveVehiclesMapOverlay_MembersInjector.injectShapesProvider(instance, providesShapesProvider.get());
      LiveVehiclesMapOverlay_MembersInjector.injectMapPrefs(instance, mooseComponent.provideMapPreferencesProvider.get());
      LiveVehiclesMapOverlay_MembersInjector.injectMarkerRenderer(instance, vehicleMarkerRendererProvider.get());
      return instance;
    }

    /**
     * Supplies MapPreferences from the root and the bike share helper and both bike renderers from
     * this component.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private BikeShareMapOverlay injectBikeShareMapOverlay(BikeShareMapOverlay instance) {
      BikeShareMapOverlay_MembersInjector.injectMapPrefs(instance, mooseComponent.provideMapPreferencesProvider.get());
      BikeShareMapOverlay_MembersInjector.injectApiHelper(instance, bikeShareHelperProvider.get());
      BikeShareMapOverlay_MembersInjector.injectBikeMarkerRenderer(instance, bikeMarkerRendererProvider.get());
      BikeShareMapOverlay_MembersInjector.injectBikeStationRenderer(instance, bikeStationMarkerRendererProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private NetworkAlertBanner injectNetworkAlertBanner(NetworkAlertBanner instance) {
      NetworkAlertBanner_MembersInjector.injectDisruptionsRepository(instance, mooseComponent.providesDisruptionsRepositoryProvider.get());
      return instance;
    }

    /**
     * Four shared root objects: StopsHelper, DisruptionsRepository, FavouritesRepository and
     * PromptPreferences.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private StopModalWindowFragment injectStopModalWindowFragment(StopModalWindowFragment instance) {
      StopModalWindowFragment_MembersInjector.injectStopsHelper(instance, mooseComponent.stopsHelperProvider.get());
      StopModalWindowFragment_MembersInjector.injectDisruptionsRepository(instance, mooseComponent.providesDisruptionsRepositoryProvider.get());
      StopModalWindowFragment_MembersInjector.injectFavouritesRepository(instance, mooseComponent.favouritesRepositoryProvider.get());
      StopModalWindowFragment_MembersInjector.injectPromptPreferences(instance, mooseComponent.providePromptPreferencesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private VehicleModalWindowFragment injectVehicleModalWindowFragment(VehicleModalWindowFragment instance) {
      VehicleModalWindowFragment_MembersInjector.injectVehiclesHelper(instance, mooseComponent.vehiclesHelperProvider.get());
      return instance;
    }

    /**
     * The overlay comes from this component's cached overlay provider, so repeated ExploreActivity
     * injections through one component share a single overlay and banner list.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private ExploreActivity injectExploreActivity(ExploreActivity instance) {
      ExploreActivity_MembersInjector.injectLiveVehiclesMapOverlay(instance, liveVehiclesMapOverlayProvider.get());
      ExploreActivity_MembersInjector.injectPromptsPreferences(instance, mooseComponent.providePromptPreferencesProvider.get());
      ExploreActivity_MembersInjector.injectLocationRepository(instance, mooseComponent.providesLocationRepositoryProvider.get());
      ExploreActivity_MembersInjector.injectBanners(instance, providesExploreBannersProvider.get());
      return instance;
    }
  }

  /**
   * Has no cached providers. Each injection builds a new view model factory and a new
   * FeedbackPromptPreferences, and takes the rest from the root.
   */
  private static final class DeparturesComponentImpl implements DeparturesComponent {
    private final DeparturesComponentImpl departuresComponentImpl = this;

    private final DaggerMooseComponent mooseComponent;

    private DeparturesComponentImpl(DaggerMooseComponent mooseComponentParam) {
      this.mooseComponent = mooseComponentParam;

    }

    @SuppressWarnings("unchecked")
    private DepartureViewModel.Factory departureViewModelFactory() {
      // A new Factory for every injection, fed the root's cached StopsApiService.
      return new DepartureViewModel.Factory(mooseComponent.providesStopsApiServiceProvider.get());
    }

    /**
     * Created fresh from the root's Context on every call, not cached.
     */
    private FeedbackPromptPreferences feedbackPromptPreferences() {
      return new FeedbackPromptPreferences(mooseComponent.context);
    }

    @Override
    public void inject(StopDepartureBoardActivity stopDepartureBoardActivity) {
      injectStopDepartureBoardActivity(stopDepartureBoardActivity);
    }

    /**
     * Sets five fields. Only the view model factory and feedback prompt preferences are new
     * objects; the favourites and disruptions repositories and PromptPreferences are shared root
     * objects.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private StopDepartureBoardActivity injectStopDepartureBoardActivity(
        StopDepartureBoardActivity instance) {
      StopDepartureBoardActivity_MembersInjector.injectViewModelFactory(instance, departureViewModelFactory());
      StopDepartureBoardActivity_MembersInjector.injectFavouritesRepository(instance, mooseComponent.favouritesRepositoryProvider.get());
      StopDepartureBoardActivity_MembersInjector.injectFeedbackPromptPreferences(instance, feedbackPromptPreferences());
      StopDepartureBoardActivity_MembersInjector.injectPromptsPreferences(instance, mooseComponent.providePromptPreferencesProvider.get());
      StopDepartureBoardActivity_MembersInjector.injectDisruptionsRepository(instance, mooseComponent.providesDisruptionsRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Stateless apart from the root reference; both fragments get new view model factories on each
   * injection.
   */
  private static final class DisruptionsComponentImpl implements DisruptionsComponent {
    private final DisruptionsComponentImpl disruptionsComponentImpl = this;

    private final DaggerMooseComponent mooseComponent;

    private DisruptionsComponentImpl(DaggerMooseComponent mooseComponentParam) {
      this.mooseComponent = mooseComponentParam;

    }

    /**
     * Each call makes a new Factory, but it always wraps the root's single DisruptionsRepository.
     */
    @SuppressWarnings("unchecked")
    private DisruptionDetailViewModel.Factory disruptionDetailViewModelFactory() {
      return new DisruptionDetailViewModel.Factory(mooseComponent.providesDisruptionsRepositoryProvider.get());
    }

    /**
     * Uses the same shared repository as the detail factory, so the list and detail view models
     * read one data source.
     */
    @SuppressWarnings("unchecked")
    private DisruptionsListViewModel.Factory disruptionsListViewModelFactory() {
      return new DisruptionsListViewModel.Factory(mooseComponent.providesDisruptionsRepositoryProvider.get());
    }

    @Override
    public void inject(DisruptionDetailFragment disruptionDetailFragment) {
      injectDisruptionDetailFragment(disruptionDetailFragment);
    }

    @Override
    public void inject(DisruptionsListFragment disruptionsListFragment) {
      injectDisruptionsListFragment(disruptionsListFragment);
    }

    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private DisruptionDetailFragment injectDisruptionDetailFragment(
        DisruptionDetailFragment instance) {
      DisruptionDetailFragment_MembersInjector.injectViewModelFactory(instance, disruptionDetailViewModelFactory());
      return instance;
    }

    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private DisruptionsListFragment injectDisruptionsListFragment(
        DisruptionsListFragment instance) {
      DisruptionsListFragment_MembersInjector.injectViewModelFactory(instance, disruptionsListViewModelFactory());
      return instance;
    }
  }

  /**
   * Stateless apart from the root reference; each FavouritesFragment injection builds its own view
   * model factory.
   */
  private static final class FavouritesComponentImpl implements FavouritesComponent {
    private final FavouritesComponentImpl favouritesComponentImpl = this;

    private final DaggerMooseComponent mooseComponent;

    private FavouritesComponentImpl(DaggerMooseComponent mooseComponentParam) {
      this.mooseComponent = mooseComponentParam;

    }

    /**
     * Combines three shared root objects: FavouritesRepository, LinesApiService and
     * StopsApiService.
     */
    @SuppressWarnings("unchecked")
    private FavouritesViewModel.Factory favouritesViewModelFactory() {
      return new FavouritesViewModel.Factory(mooseComponent.favouritesRepositoryProvider.get(), mooseComponent.providesLinesApiServiceProvider.get(), mooseComponent.providesStopsApiServiceProvider.get());
    }

    @Override
    public void inject(FavouritesFragment favouritesFragment) {
      injectFavouritesFragment(favouritesFragment);
    }

    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private FavouritesFragment injectFavouritesFragment(FavouritesFragment instance) {
      FavouritesFragment_MembersInjector.injectViewModelFactory(instance, favouritesViewModelFactory());
      FavouritesFragment_MembersInjector.injectPromptsPreferences(instance, mooseComponent.providePromptPreferencesProvider.get());
      FavouritesFragment_MembersInjector.injectUserRepository(instance, mooseComponent.providesUserRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Stateless apart from the root reference; the view model factory, feedback preferences and
   * timetable adapter are created per injection.
   */
  private static final class LinesComponentImpl implements LinesComponent {
    private final LinesComponentImpl linesComponentImpl = this;

    private final DaggerMooseComponent mooseComponent;

    private LinesComponentImpl(DaggerMooseComponent mooseComponentParam) {
      this.mooseComponent = mooseComponentParam;

    }

    /**
     * A new FeedbackPromptPreferences on each call, read from the root's Context.
     */
    private FeedbackPromptPreferences feedbackPromptPreferences() {
      return new FeedbackPromptPreferences(mooseComponent.context);
    }

    @SuppressWarnings("unchecked")
    private LinesListViewModel.Factory linesListViewModelFactory() {
      return new LinesListViewModel.Factory(mooseComponent.providesLinesRepositoryProvider.get(), mooseComponent.providesDisruptionsRepositoryProvider.get(), mooseComponent.favouritesRepositoryProvider.get(), feedbackPromptPreferences());
    }

    /**
     * Creates the adapter through its factory and then sets its fields. Each LineActivity
     * injection therefore gets its own adapter.
     */
    private TimetableAdapter timetableAdapter() {
      return injectTimetableAdapter(TimetableAdapter_Factory.newInstance());
    }

    @Override
    public void inject(LinesListFragment linesListFragment) {
      injectLinesListFragment(linesListFragment);
    }

    @Override
    public void inject(LineActivity lineActivity) {
      injectLineActivity(lineActivity);
    }

    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private LinesListFragment injectLinesListFragment(LinesListFragment instance) {
      LinesListFragment_MembersInjector.injectViewModelFactory(instance, linesListViewModelFactory());
      return instance;
    }

    /**
     * Only the shared PromptPreferences is injected into the adapter.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private TimetableAdapter injectTimetableAdapter(TimetableAdapter instance) {
      TimetableAdapter_MembersInjector.injectPromptsPreferences(instance, mooseComponent.providePromptPreferencesProvider.get());
      return instance;
    }

    /**
     * Of the five fields, only the timetable adapter is new; the others are shared root objects.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private LineActivity injectLineActivity(LineActivity instance) {
      LineActivity_MembersInjector.injectFavouritesRepository(instance, mooseComponent.favouritesRepositoryProvider.get());
      LineActivity_MembersInjector.injectLineHelper(instance, mooseComponent.lineHelperProvider.get());
      LineActivity_MembersInjector.injectTimetableAdapter(instance, timetableAdapter());
      LineActivity_MembersInjector.injectPromptsPreferences(instance, mooseComponent.providePromptPreferencesProvider.get());
      LineActivity_MembersInjector.injectDisruptionsRepository(instance, mooseComponent.providesDisruptionsRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Has its own LiveBusesModule and cached providers, built once per instance. Helpers from the
   * root stay shared across all subcomponents.
   */
  private static final class LiveBusesComponentImpl implements LiveBusesComponent {
    private final LiveBusesComponentImpl liveBusesComponentImpl = this;

    private final LiveBusesModule liveBusesModule;

    private final DaggerMooseComponent mooseComponent;

    private Provider<LinesProvider> providesLinesProvider;

    private Provider<VehiclesProvider> providesVehiclesProvider;

    private Provider<ShapesProvider> providesShapesProvider;

    private Provider<VehicleMarkerRenderer> vehicleMarkerRendererProvider;

    private Provider<JourneyHelper> journeyHelperProvider;

    private Provider<StopBusesMapOverlay> stopBusesMapOverlayProvider;

    private Provider<StopMarkerRenderer> stopMarkerRendererProvider;

    private LiveBusesComponentImpl(DaggerMooseComponent mooseComponentParam) {
      this.mooseComponent = mooseComponentParam;
      // A new module per subcomponent; no caller can supply one.
      this.liveBusesModule = new LiveBusesModule();

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Unlike the explore version, this lines provider takes only the module and no root objects.
      this.providesLinesProvider = DoubleCheck.provider(LiveBusesModule_ProvidesLinesProviderFactory.create(liveBusesModule));
      this.providesVehiclesProvider = DoubleCheck.provider(LiveBusesModule_ProvidesVehiclesProviderFactory.create(liveBusesModule, mooseComponent.vehiclesHelperProvider));
      this.providesShapesProvider = DoubleCheck.provider(LiveBusesModule_ProvidesShapesProviderFactory.create(liveBusesModule, mooseComponent.shapeHelperProvider));
      this.vehicleMarkerRendererProvider = DoubleCheck.provider(VehicleMarkerRenderer_Factory.create());
      // JourneyHelper uses the root's JourneyApiService but is cached here, so it is shared only
      // within this subcomponent.
      this.journeyHelperProvider = DoubleCheck.provider(JourneyHelper_Factory.create(mooseComponent.providesJourneyApiServiceProvider));
      // The overlay factory takes eight providers: five shared with the live vehicles overlay plus
      // the shape helper, journey helper and stops helper.
      this.stopBusesMapOverlayProvider = DoubleCheck.provider(StopBusesMapOverlay_Factory.create(providesLinesProvider, providesVehiclesProvider, providesShapesProvider, mooseComponent.provideMapPreferencesProvider, vehicleMarkerRendererProvider, mooseComponent.shapeHelperProvider, journeyHelperProvider, mooseComponent.stopsHelperProvider));
      this.stopMarkerRendererProvider = DoubleCheck.provider(StopMarkerRenderer_Factory.create());
    }

    @Override
    public void inject(LiveBusesActivity liveBusesActivity) {
      injectLiveBusesActivity(liveBusesActivity);
    }

    @Override
    public void inject(StopBusesMapOverlay stopBusesMapOverlay) {
      injectStopBusesMapOverlay(stopBusesMapOverlay);
    }

    /**
     * The map overlay comes from this component's cached provider, so one component always gives
     * the same overlay to every LiveBusesActivity it injects.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private LiveBusesActivity injectLiveBusesActivity(LiveBusesActivity instance) {
      LiveBusesActivity_MembersInjector.injectStopHelper(instance, mooseComponent.stopsHelperProvider.get());
      LiveBusesActivity_MembersInjector.injectFavouritesPreferences(instance, mooseComponent.provideFavouritesPreferencesProvider.get());
      LiveBusesActivity_MembersInjector.injectLiveBusesMapOverlay(instance, stopBusesMapOverlayProvider.get());
      LiveBusesActivity_MembersInjector.injectStopMarkerRenderer(instance, stopMarkerRendererProvider.get());
      return instance;
    }

    /**
     * The first five fields are set through the LiveVehiclesMapOverlay member injector and the
     * last three through the StopBusesMapOverlay one. All values come from this component's cached
     * providers or the root, matching what the overlay provider's factory receives.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private StopBusesMapOverlay injectStopBusesMapOverlay(StopBusesMapOverlay instance) {
      LiveVehiclesMapOverlay_MembersInjector.injectLinesProvider(instance, providesLinesProvider.get());
      LiveVehiclesMapOverlay_MembersInjector.injectVehiclesProvider(instance, providesVehiclesProvider.get());
      LiveVehiclesMapOverlay_MembersInjector.injectShapesProvider(instance, providesShapesProvider.get());
      LiveVehiclesMapOverlay_MembersInjector.injectMapPrefs(instance, mooseComponent.provideMapPreferencesProvider.get());
      LiveVehiclesMapOverlay_MembersInjector.injectMarkerRenderer(instance, vehicleMarkerRendererProvider.get());
      StopBusesMapOverlay_MembersInjector.injectShapesHelper(instance, mooseComponent.shapeHelperProvider.get());
      StopBusesMapOverlay_MembersInjector.injectJourneyHelper(instance, journeyHelperProvider.get());
      StopBusesMapOverlay_MembersInjector.injectStopHelper(instance, mooseComponent.stopsHelperProvider.get());
      return instance;
    }
  }

  /**
   * Mirrors the live buses subcomponent: a fresh LineJourneyModule and cached providers per
   * instance, with helpers and preferences taken from the root.
   */
  private static final class LineJourneyComponentImpl implements LineJourneyComponent {
    private final LineJourneyComponentImpl lineJourneyComponentImpl = this;

    private final LineJourneyModule lineJourneyModule;

    private final DaggerMooseComponent mooseComponent;

    private Provider<LinesProvider> providesLinesProvider;

    private Provider<VehiclesProvider> providesVehiclesProvider;

    private Provider<ShapesProvider> providesShapesProvider;

    private Provider<VehicleMarkerRenderer> vehicleMarkerRendererProvider;

    private Provider<JourneyHelper> journeyHelperProvider;

    private Provider<JourneyBusesMapOverlay> journeyBusesMapOverlayProvider;

    private Provider<StopMarkerRenderer> stopMarkerRendererProvider;

    private LineJourneyComponentImpl(DaggerMooseComponent mooseComponentParam) {
      this.mooseComponent = mooseComponentParam;
      // A new module per subcomponent; no caller can supply one.
      this.lineJourneyModule = new LineJourneyModule();

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.providesLinesProvider = DoubleCheck.provider(LineJourneyModule_ProvidesLinesProviderFactory.create(lineJourneyModule));
      this.providesVehiclesProvider = DoubleCheck.provider(LineJourneyModule_ProvidesVehiclesProviderFactory.create(lineJourneyModule, mooseComponent.vehiclesHelperProvider));
      this.providesShapesProvider = DoubleCheck.provider(LineJourneyModule_ProvidesShapesProviderFactory.create(lineJourneyModule, mooseComponent.shapeHelperProvider));
      this.vehicleMarkerRendererProvider = DoubleCheck.provider(VehicleMarkerRenderer_Factory.create());
      // Cached per subcomponent, so the map fragment's overlay and LineJourneyActivity share one
      // JourneyHelper when they are injected through the same component.
      this.journeyHelperProvider = DoubleCheck.provider(JourneyHelper_Factory.create(mooseComponent.providesJourneyApiServiceProvider));
      this.journeyBusesMapOverlayProvider = DoubleCheck.provider(JourneyBusesMapOverlay_Factory.create(providesLinesProvider, providesVehiclesProvider, providesShapesProvider, mooseComponent.provideMapPreferencesProvider, vehicleMarkerRendererProvider, mooseComponent.shapeHelperProvider, journeyHelperProvider));
      this.stopMarkerRendererProvider = DoubleCheck.provider(StopMarkerRenderer_Factory.create());
    }

    @Override
    public void inject(LineJourneyMapFragment lineJourneyMapFragment) {
      injectLineJourneyMapFragment(lineJourneyMapFragment);
    }

    @Override
    public void inject(LineJourneyActivity lineJourneyActivity) {
      injectLineJourneyActivity(lineJourneyActivity);
    }

    /**
     * The overlay and stop renderer are this component's cached ones; the favourites preference
     * and vehicles helper come from the root.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private LineJourneyMapFragment injectLineJourneyMapFragment(LineJourneyMapFragment instance) {
      LineJourneyMapFragment_MembersInjector.injectLiveBusesMapOverlay(instance, journeyBusesMapOverlayProvider.get());
      LineJourneyMapFragment_MembersInjector.injectStopMarkerRenderer(instance, stopMarkerRendererProvider.get());
      LineJourneyMapFragment_MembersInjector.injectFavouritesPreferences(instance, mooseComponent.provideFavouritesPreferencesProvider.get());
      LineJourneyMapFragment_MembersInjector.injectVehiclesHelper(instance, mooseComponent.vehiclesHelperProvider.get());
      return instance;
    }

    /**
     * The journey helper is the one cached in this component; the stops helper and
     * PromptPreferences come from the root.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private LineJourneyActivity injectLineJourneyActivity(LineJourneyActivity instance) {
      LineJourneyActivity_MembersInjector.injectJourneyHelper(instance, journeyHelperProvider.get());
      LineJourneyActivity_MembersInjector.injectStopHelper(instance, mooseComponent.stopsHelperProvider.get());
      LineJourneyActivity_MembersInjector.injectPromptsPreferences(instance, mooseComponent.providePromptPreferencesProvider.get());
      return instance;
    }
  }

  /**
   * Caches one JourneyRepository and one view model factory per instance. Every planner screen
   * injected through the same instance receives the same factory object.
   */
  private static final class JourneyPlannerComponentImpl implements JourneyPlannerComponent {
    private final JourneyPlannerComponentImpl journeyPlannerComponentImpl = this;

    private final DaggerMooseComponent mooseComponent;

    private Provider<JourneyRepository> journeyRepositoryProvider;

    private Provider<JourneyPlannerViewModel.Factory> factoryProvider;

    private JourneyPlannerComponentImpl(DaggerMooseComponent mooseComponentParam) {
      this.mooseComponent = mooseComponentParam;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // The repository takes the root's Context provider and PlanApiService provider, so it is
      // built lazily on first get.
      this.journeyRepositoryProvider = DoubleCheck.provider(JourneyRepository_Factory.create(mooseComponent.contextProvider, mooseComponent.providesPlanApiServiceProvider));
      this.factoryProvider = DoubleCheck.provider(JourneyPlannerViewModel_Factory_Factory.create(journeyRepositoryProvider));
    }

    @Override
    public void inject(com.fensanix.features.journeyplanner.ui.fragment.SearchFragment searchFragment) {
      injectSearchFragment(searchFragment);
    }

    @Override
    public void inject(SearchResultsFragment searchResultsFragment) {
      injectSearchResultsFragment(searchResultsFragment);
    }

    @Override
    public void inject(ViewPlanFragment viewPlanFragment) {
      injectViewPlanFragment(viewPlanFragment);
    }

    @Override
    public void inject(ViewPlanListFragment viewPlanListFragment) {
      injectViewPlanListFragment(viewPlanListFragment);
    }

    @Override
    public void inject(ViewPlanMapFragment viewPlanMapFragment) {
      injectViewPlanMapFragment(viewPlanMapFragment);
    }

    @Override
    public void inject(JourneyPlannerActivity journeyPlannerActivity) {
      injectJourneyPlannerActivity(journeyPlannerActivity);
    }

    @Override
    public void inject(LocationSearchActivity locationSearchActivity) {
      injectLocationSearchActivity(locationSearchActivity);
    }

    /**
     * The fully qualified type separates the journey planner SearchFragment from the imported
     * search feature SearchFragment with the same simple name.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private com.fensanix.features.journeyplanner.ui.fragment.SearchFragment injectSearchFragment(
        com.fensanix.features.journeyplanner.ui.fragment.SearchFragment instance) {
      com.fensanix.features.journeyplanner.ui.fragment.SearchFragment_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }

    /**
     * Receives the shared FavouritesRepository in addition to the planner's cached factory.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private SearchResultsFragment injectSearchResultsFragment(SearchResultsFragment instance) {
      SearchResultsFragment_MembersInjector.injectFavouritesRepository(instance, mooseComponent.favouritesRepositoryProvider.get());
      SearchResultsFragment_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }

    /**
     * The same cached factory is given to every plan screen injected through this component.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private ViewPlanFragment injectViewPlanFragment(ViewPlanFragment instance) {
      ViewPlanFragment_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private ViewPlanListFragment injectViewPlanListFragment(ViewPlanListFragment instance) {
      ViewPlanListFragment_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private ViewPlanMapFragment injectViewPlanMapFragment(ViewPlanMapFragment instance) {
      ViewPlanMapFragment_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private JourneyPlannerActivity injectJourneyPlannerActivity(JourneyPlannerActivity instance) {
      JourneyPlannerActivity_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }

    /**
     * The only planner injection that does not take the factory; it receives the root's
     * SearchHelper.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private LocationSearchActivity injectLocationSearchActivity(LocationSearchActivity instance) {
      LocationSearchActivity_MembersInjector.injectSearchHelper(instance, mooseComponent.searchHelperProvider.get());
      return instance;
    }
  }

  /**
   * Holds no providers; every field comes from the root, so separate SearchComponent instances
   * still share the Bus and the helpers.
   */
  private static final class SearchComponentImpl implements SearchComponent {
    private final SearchComponentImpl searchComponentImpl = this;

    private final DaggerMooseComponent mooseComponent;

    private SearchComponentImpl(DaggerMooseComponent mooseComponentParam) {
      this.mooseComponent = mooseComponentParam;

    }

    @Override
    public void inject(LinesAdapter linesAdapter) {
      injectLinesAdapter(linesAdapter);
    }

    @Override
    public void inject(SearchActivity searchActivity) {
      injectSearchActivity(searchActivity);
    }

    @Override
    public void inject(SearchFragment searchFragment) {
      injectSearchFragment(searchFragment);
    }

    @Override
    public void inject(LinesFragment linesFragment) {
      injectLinesFragment(linesFragment);
    }

    /**
     * Sets the shared favourites preference and DisruptionsRepository on the adapter.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private LinesAdapter injectLinesAdapter(LinesAdapter instance) {
      LinesAdapter_MembersInjector.injectFavouritesPreferences(instance, mooseComponent.provideFavouritesPreferencesProvider.get());
      LinesAdapter_MembersInjector.injectDisruptionsRepository(instance, mooseComponent.providesDisruptionsRepositoryProvider.get());
      return instance;
    }

    /**
     * Gives the activity the root's single Bus.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private SearchActivity injectSearchActivity(SearchActivity instance) {
      SearchActivity_MembersInjector.injectOttoBus(instance, mooseComponent.providesBusProvider.get());
      return instance;
    }

    /**
     * Sets the shared SearchHelper and the same Bus that the other search screens receive.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private SearchFragment injectSearchFragment(SearchFragment instance) {
      SearchFragment_MembersInjector.injectSearchHelper(instance, mooseComponent.searchHelperProvider.get());
      SearchFragment_MembersInjector.injectOttoBus(instance, mooseComponent.providesBusProvider.get());
      return instance;
    }

    /**
     * Sets the shared LineHelper and the same Bus.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private LinesFragment injectLinesFragment(LinesFragment instance) {
      LinesFragment_MembersInjector.injectLinesHelper(instance, mooseComponent.lineHelperProvider.get());
      LinesFragment_MembersInjector.injectOttoBus(instance, mooseComponent.providesBusProvider.get());
      return instance;
    }
  }

  /**
   * Holds no providers; all watch injections read root objects.
   */
  private static final class WatchComponentImpl implements WatchComponent {
    private final WatchComponentImpl watchComponentImpl = this;

    private final DaggerMooseComponent mooseComponent;

    private WatchComponentImpl(DaggerMooseComponent mooseComponentParam) {
      this.mooseComponent = mooseComponentParam;

    }

    @Override
    public void inject(WatchListenerService watchListenerService) {
      injectWatchListenerService(watchListenerService);
    }

    @Override
    public void inject(FavouriteStopsWearableActivity favouriteStopsWearableActivity) {
      injectFavouriteStopsWearableActivity(favouriteStopsWearableActivity);
    }

    @Override
    public void inject(NearbyStopsWearableActivity nearbyStopsWearableActivity) {
      injectNearbyStopsWearableActivity(nearbyStopsWearableActivity);
    }

    @Override
    public void inject(StopDeparturesWearableActivity stopDeparturesWearableActivity) {
      injectStopDeparturesWearableActivity(stopDeparturesWearableActivity);
    }

    /**
     * The service gets the terms and favourites preferences and the StopsHelper, all shared root
     * objects.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private WatchListenerService injectWatchListenerService(WatchListenerService instance) {
      WatchListenerService_MembersInjector.injectTermsPreferences(instance, mooseComponent.providesTermsPreferencesProvider.get());
      WatchListenerService_MembersInjector.injectFavouritePreferences(instance, mooseComponent.provideFavouritesPreferencesProvider.get());
      WatchListenerService_MembersInjector.injectStopsHelper(instance, mooseComponent.stopsHelperProvider.get());
      return instance;
    }

    /**
     * The three wearable activities each receive only the shared StopsHelper.
     */
    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private FavouriteStopsWearableActivity injectFavouriteStopsWearableActivity(
        FavouriteStopsWearableActivity instance) {
      FavouriteStopsWearableActivity_MembersInjector.injectStopsHelper(instance, mooseComponent.stopsHelperProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private NearbyStopsWearableActivity injectNearbyStopsWearableActivity(
        NearbyStopsWearableActivity instance) {
      NearbyStopsWearableActivity_MembersInjector.injectStopsHelper(instance, mooseComponent.stopsHelperProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    @SuppressWarnings("unchecked")
    private StopDeparturesWearableActivity injectStopDeparturesWearableActivity(
        StopDeparturesWearableActivity instance) {
      StopDeparturesWearableActivity_MembersInjector.injectStopsHelper(instance, mooseComponent.stopsHelperProvider.get());
      return instance;
    }
  }

  /**
   * Collects the Context and an optional MooseModule. ApiModule, FrameworkModule and UserModule
   * have no setters and are always created fresh in build.
   */
  private static final class Builder implements MooseComponent.Builder {
    private MooseModule mooseModule;

    private Context context;

    /**
     * A null Context throws a NullPointerException here, before build is reached.
     */
    @Override
    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    /**
     * Optional; a null argument throws a NullPointerException at once.
     */
    @Override
    public Builder mooseModule(MooseModule mooseModule) {
      this.mooseModule = Preconditions.checkNotNull(mooseModule);
      return this;
    }

    /**
     * Throws an IllegalStateException if context was never set. A missing MooseModule is replaced
     * by a default one. For example, builder().context(ctx).build() succeeds, while
     * builder().build() fails.
     */
    @Override
    public MooseComponent build() {
      Preconditions.checkBuilderRequirement(context, Context.class);
      if (mooseModule == null) {
        this.mooseModule = new MooseModule();
      }
      // Each build call creates a new root with new modules, so calling it twice yields two
      // independent graphs with separate Retrofit instances and repositories.
      return new DaggerMooseComponent(mooseModule, new ApiModule(), new FrameworkModule(), new UserModule(), context);
    }
  }
}
