/*
 * Builds and holds the app's object graph for Dagger. A Builder collects a Context and a
 * PuffinModule, the constructor stores them, and initialize sets one Provider field per binding;
 * the component's accessors and inject methods then read from those fields. Most providers are
 * wrapped in DoubleCheck, so each binding is created on its first get() and reused for the life of
 * this component instance. Network bindings chain from the Context through an
 * OkHttpClient.Builder, an OkHttpClient and a Retrofit to the per-feature API services, and
 * repositories and helpers sit on top of those. Nested feature components keep a reference to this
 * instance, read its provider fields directly, and add a few bindings that are cached only per
 * feature component instance.
 */
package com.fensanix.puffin.di;

import android.content.Context;

import com.fensanix.api.helper.ShapeApiService;
import com.fensanix.api.helper.ShapeHelper;
import com.fensanix.api.helper.ShapeHelper_Factory;
import com.fensanix.api.preference.HeartbeatPreferences;
import com.fensanix.api.preference.OAuthTokenPreference;
import com.fensanix.api.repository.StripeRepository;
import com.fensanix.api.repository.StripeRepository_Factory;
import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.account.api.AccountApiService;
import com.fensanix.features.cards.api.CardsRepository;
import com.fensanix.features.cards.api.CardsRepository_Factory;
import com.fensanix.features.cards.api.helpers.CardsApiHelper;
import com.fensanix.features.cards.api.helpers.CardsApiHelper_Factory;
import com.fensanix.features.cards.api.helpers.CardsApiService;
import com.fensanix.features.cards.di.CardsComponent;
import com.fensanix.features.cards.di.CardsUiModule;
import com.fensanix.features.cards.ui.activity.CardActivity;
import com.fensanix.features.cards.ui.activity.CardActivity_MembersInjector;
import com.fensanix.features.cards.ui.fragment.AddCardFragment;
import com.fensanix.features.cards.ui.fragment.AddCardFragment_MembersInjector;
import com.fensanix.features.cards.ui.fragment.ManageCardListFragment;
import com.fensanix.features.cards.ui.fragment.ManageCardListFragment_MembersInjector;
import com.fensanix.features.cards.ui.viewmodel.CardViewModel;
import com.fensanix.features.cards.ui.viewmodel.CardViewModel_Factory_Factory;
import com.fensanix.features.checkout.api.helpers.PaymentsApiService;
import com.fensanix.features.checkout.api.helpers.PaymentsHelper;
import com.fensanix.features.checkout.api.helpers.PaymentsHelper_Factory;
import com.fensanix.features.checkout.di.CheckoutComponent;
import com.fensanix.features.checkout.di.CheckoutUiModule;
import com.fensanix.features.checkout.ui.activity.CheckoutActivity;
import com.fensanix.features.checkout.ui.activity.CheckoutActivity_MembersInjector;
import com.fensanix.features.checkout.ui.activity.DeclineReasonsActivity;
import com.fensanix.features.checkout.ui.activity.PaymentErrorActivity;
import com.fensanix.features.checkout.ui.activity.PaymentSuccessActivity;
import com.fensanix.features.checkout.ui.activity.PaymentSuccessActivity_MembersInjector;
import com.fensanix.features.checkout.ui.viewmodel.CheckoutViewModel;
import com.fensanix.features.checkout.ui.viewmodel.CheckoutViewModel_Factory_Factory;
import com.fensanix.features.contactless.api.ContactlessApiService;
import com.fensanix.features.contactless.api.preferences.ContactlessPreferences;
import com.fensanix.features.contactless.api.preferences.ContactlessPreferences_Factory;
import com.fensanix.features.contactless.api.repository.ContactlessRepository;
import com.fensanix.features.contactless.api.repository.ContactlessRepository_Factory;
import com.fensanix.features.contactless.di.ContactlessComponent;
import com.fensanix.features.contactless.di.ContactlessUiModule;
import com.fensanix.features.contactless.ui.activity.ContactlessActivity;
import com.fensanix.features.contactless.ui.activity.ContactlessActivity_MembersInjector;
import com.fensanix.features.contactless.ui.fragment.ChargesFragment;
import com.fensanix.features.contactless.ui.fragment.ManageCardsFragment;
import com.fensanix.features.contactless.ui.fragment.MenuDialogFragment;
import com.fensanix.features.contactless.ui.viewmodel.ContactlessViewModel;
import com.fensanix.features.contactless.ui.viewmodel.ContactlessViewModel_Factory_Factory;
import com.fensanix.features.coverage.api.helpers.CoverageApiService;
import com.fensanix.features.coverage.api.helpers.CoverageHelper;
import com.fensanix.features.coverage.api.helpers.CoverageHelper_Factory;
import com.fensanix.features.coverage.di.CoverageComponent;
import com.fensanix.features.coverage.di.CoverageUiModule;
import com.fensanix.features.coverage.ui.activity.CoverageListActivity;
import com.fensanix.features.coverage.ui.activity.CoverageListActivity_MembersInjector;
import com.fensanix.features.coverage.ui.activity.CoverageMapActivity;
import com.fensanix.features.coverage.ui.activity.CoverageMapActivity_MembersInjector;
import com.fensanix.features.login.api.helper.LoginApiService;
import com.fensanix.features.notifications.api.preferences.NotificationPreferences;
import com.fensanix.features.notifications.api.preferences.NotificationPreferences_Factory;
import com.fensanix.features.notifications.api.service.TicketRefreshWorker;
import com.fensanix.features.notifications.api.service.TicketRefreshWorker_MembersInjector;
import com.fensanix.features.notifications.di.NotificationsUiModule;
import com.fensanix.features.notifications.di.provider.NotificationPreferencesProvider;
import com.fensanix.features.notifications.di.provider.NotificationPreferencesProvider_Factory;
import com.fensanix.features.permits.di.PermitsComponent;
import com.fensanix.features.permits.di.PermitsUiModule;
import com.fensanix.features.permits.ui.activity.PermitsActivity;
import com.fensanix.features.permits.ui.activity.PermitsActivity_MembersInjector;
import com.fensanix.features.permits.ui.viewmodel.PermitsViewModel;
import com.fensanix.features.permits.ui.viewmodel.PermitsViewModel_Factory_Factory;
import com.fensanix.features.subscriptions.api.helpers.SubscriptionsApiService;
import com.fensanix.features.subscriptions.api.repository.SubscriptionsRepository;
import com.fensanix.features.subscriptions.api.repository.SubscriptionsRepository_Factory;
import com.fensanix.features.subscriptions.di.SubscriptionsComponent;
import com.fensanix.features.subscriptions.di.SubscriptionsUiModule;
import com.fensanix.features.subscriptions.ui.activity.SubscriptionsActivity;
import com.fensanix.features.subscriptions.ui.activity.SubscriptionsActivity_MembersInjector;
import com.fensanix.features.subscriptions.ui.fragment.ManageFragment;
import com.fensanix.features.subscriptions.ui.viewmodel.SubscriptionsViewModel;
import com.fensanix.features.subscriptions.ui.viewmodel.SubscriptionsViewModel_Factory_Factory;
import com.fensanix.features.tickets.api.helpers.TicketsApiService;
import com.fensanix.features.tickets.api.helpers.TicketsHelper;
import com.fensanix.features.tickets.api.helpers.TicketsHelper_Factory;
import com.fensanix.features.tickets.api.helpers.TopupsApiService;
import com.fensanix.features.tickets.api.helpers.TopupsHelper;
import com.fensanix.features.tickets.api.helpers.TopupsHelper_Factory;
import com.fensanix.features.tickets.api.repository.DateTimeRepository;
import com.fensanix.features.tickets.api.repository.DateTimeRepository_Factory;
import com.fensanix.features.tickets.api.repository.TopupsRepository;
import com.fensanix.features.tickets.api.repository.TopupsRepository_Factory;
import com.fensanix.features.tickets.api.repository.UserTicketsRepository;
import com.fensanix.features.tickets.api.repository.UserTicketsRepository_Factory;
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource;
import com.fensanix.features.tickets.di.TicketsComponent;
import com.fensanix.features.tickets.di.TicketsModule;
import com.fensanix.features.tickets.di.TicketsUiModule;
import com.fensanix.features.tickets.ui.activity.ExpiredTicketActivity;
import com.fensanix.features.tickets.ui.activity.HeartbeatInfoActivity;
import com.fensanix.features.tickets.ui.activity.HeartbeatInfoActivity_MembersInjector;
import com.fensanix.features.tickets.ui.activity.TicketingActivity;
import com.fensanix.features.tickets.ui.activity.TicketingActivity_MembersInjector;
import com.fensanix.features.tickets.ui.activity.TopupDetailsActivity;
import com.fensanix.features.tickets.ui.activity.TopupDetailsActivity_MembersInjector;
import com.fensanix.features.tickets.ui.activity.TopupsListActivity;
import com.fensanix.features.tickets.ui.activity.TopupsListActivity_MembersInjector;
import com.fensanix.features.tickets.ui.activity.ViewSingleTicketActivity;
import com.fensanix.features.tickets.ui.activity.ViewSingleTicketActivity_MembersInjector;
import com.fensanix.features.tickets.ui.activity.WrongDateTimeActivity;
import com.fensanix.features.tickets.ui.activity.WrongDateTimeActivity_MembersInjector;
import com.fensanix.features.tickets.ui.adapter.UserTicketListAdapter;
import com.fensanix.features.tickets.ui.adapter.viewholders.RedeemVoucherViewHolder;
import com.fensanix.features.tickets.ui.adapter.viewholders.RedeemVoucherViewHolder_MembersInjector;
import com.fensanix.features.tickets.ui.fragment.TopupsListFragment;
import com.fensanix.features.tickets.ui.fragment.TopupsListFragment_MembersInjector;
import com.fensanix.features.tickets.ui.fragment.UserTicketListFragment;
import com.fensanix.features.tickets.ui.fragment.UserTicketListFragment_MembersInjector;
import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel;
import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel_Factory_Factory;
import com.fensanix.features.verification.api.helpers.VerificationApiService;
import com.fensanix.features.verification.api.helpers.VerificationHelper;
import com.fensanix.features.verification.di.VerificationComponent;
import com.fensanix.features.verification.di.VerificationUiModule;
import com.fensanix.features.verification.ui.activity.VerificationActivity;
import com.fensanix.features.verification.ui.activity.VerificationActivity_MembersInjector;
import com.fensanix.features.verification.ui.activity.VerificationLocationsActivity;
import com.fensanix.features.verification.ui.activity.VerificationLocationsActivity_MembersInjector;
import com.fensanix.features.verification.ui.adapter.viewholder.VerificationPictureViewHolder;
import com.fensanix.features.verification.ui.adapter.viewholder.VerificationPictureViewHolder_MembersInjector;
import com.fensanix.features.vouchers.api.helpers.VoucherApiService;
import com.fensanix.features.vouchers.api.helpers.VoucherHelper;
import com.fensanix.features.vouchers.api.helpers.VoucherHelper_Factory;
import com.fensanix.features.vouchers.di.VouchersComponent;
import com.fensanix.features.vouchers.di.VouchersUiModule;
import com.fensanix.features.vouchers.ui.activity.VoucherRedeemActivity;
import com.fensanix.features.vouchers.ui.activity.VoucherRedeemActivity_MembersInjector;
import com.fensanix.features.vouchers.ui.fragment.VoucherGiftFragment;
import com.fensanix.features.vouchers.ui.fragment.VoucherGiftFragment_MembersInjector;
import com.fensanix.features.vouchers.ui.fragment.VoucherListFragment;
import com.fensanix.features.vouchers.ui.fragment.VoucherListFragment_MembersInjector;
import com.fensanix.features.vouchers.ui.fragment.VoucherRedeemFragment;
import com.fensanix.features.vouchers.ui.fragment.VoucherRedeemFragment_MembersInjector;
import com.fensanix.framework.api.repository.LocationRepository;
import com.fensanix.framework.di.ApiModule;
import com.fensanix.framework.di.ApiModule_ProvidesOkHttpClientBuilderFactory;
import com.fensanix.framework.di.ApiModule_ProvidesOkHttpClientFactory;
import com.fensanix.framework.di.ApiModule_ProvidesRetrofitBuilderFactory;
import com.fensanix.framework.di.ApiModule_ProvidesRetrofitFactory;
import com.fensanix.framework.di.ApiModule_ProvidesShapeApiServiceFactory;
import com.fensanix.framework.di.FrameworkModule;
import com.fensanix.framework.di.FrameworkModule_ProvidesAppContextFactory;
import com.fensanix.framework.di.FrameworkModule_ProvidesLocationRepositoryFactory;
import com.fensanix.framework.di.FrameworkModule_ProvidesSharedAppScopeFactory;
import com.fensanix.framework.util.feedback.preference.FeedbackPromptPreferences;
import com.fensanix.puffin.ui.view.TicketAdvertView;
import com.fensanix.puffin.ui.view.TicketAdvertView_MembersInjector;
import com.fensanix.puffin.ui.widget.tickets.TicketWidgetConfigureActivity;
import com.fensanix.puffin.ui.widget.tickets.TicketWidgetConfigureActivity_MembersInjector;
import com.fensanix.puffin.ui.widget.tickets.TicketWidgetPreferences;
import com.fensanix.puffin.ui.widget.tickets.TicketWidgetProvider;
import com.fensanix.user.di.UserModule;
import com.fensanix.user.di.UserModule_ProvidesAccountApiServiceFactory;
import com.fensanix.user.di.UserModule_ProvidesLoginApiServiceFactory;
import com.fensanix.user.di.UserModule_ProvidesOAuthTokenPreferencesFactory;
import com.fensanix.user.di.UserModule_ProvidesUserRepositoryFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Root component for the app. One instance owns one set of cached bindings, and two instances made
 * through two builder() chains share nothing: two calls to build() give two UserRepository
 * objects, two Retrofit objects and so on. Feature components created from it keep a reference to
 * this instance and reuse its cached bindings instead of building their own.
 */
public final class DaggerPuffinComponent implements PuffinComponent {
  /**
   * The Context given to the builder, kept as a plain field for the objects that are constructed
   * directly on each call rather than through a provider: TicketWidgetPreferences,
   * ContactlessUiModule and FeedbackPromptPreferences.
   */
  private final Context context;

  private final PuffinModule puffinModule;

  /**
   * Self-reference passed to every feature component and to TicketsComponentBuilder, so their code
   * can reach this instance's private provider fields; it is the same object as this.
   */
  private final DaggerPuffinComponent puffinComponent = this;

  /**
   * Wraps the builder's Context so it can be passed wherever a Provider<Context> is expected; most
   * Context-dependent factories in initialize take this provider rather than the raw field.
   */
  private Provider<Context> contextProvider;

  private Provider<OAuthTokenPreference> providesOAuthTokenPreferencesProvider;

  /**
   * Cached OkHttpClient.Builder. Its only reader is the OkHttpClient factory, so the single client
   * is built from a single builder instance.
   */
  private Provider<OkHttpClient.Builder> providesOkHttpClientBuilderProvider;

  private Provider<OkHttpClient> providesOkHttpClientProvider;

  private Provider<Retrofit.Builder> providesRetrofitBuilderProvider;

  /**
   * The single Retrofit instance every API service binding here is created from, ApiModule's
   * ShapeApiService included, so all services share one OkHttpClient and its setup.
   */
  private Provider<Retrofit> providesRetrofitProvider;

  private Provider<LoginApiService> providesLoginApiServiceProvider;

  private Provider<AccountApiService> providesAccountApiServiceProvider;

  /**
   * Provider of the app's UserRepository. It is the most widely shared binding in this class: the
   * ticket, topup, voucher, subscription, permits, checkout and contactless bindings use it, and
   * so do several inject methods.
   */
  private Provider<UserRepository> providesUserRepositoryProvider;

  private Provider<TicketsDatabaseSource> providesTicketsDataSourceProvider;

  private Provider<NotificationPreferences> notificationPreferencesProvider;

  private Provider<HeartbeatPreferences> providesHeartbeatPreferencesProvider;

  private Provider<CardsUiModule> providesCardsUiModuleProvider;

  private Provider<CheckoutUiModule> providesCheckoutUiModuleProvider;

  private Provider<CoverageUiModule> providesCoverageUiModuleProvider;

  private Provider<PermitsUiModule> providesPermitsUiModuleProvider;

  private Provider<TicketsUiModule> providesTicketsUiModuleProvider;

  /**
   * Provides NotificationPreferencesProvider, a different type from the field two above, built
   * from the cached NotificationPreferences provider; its only reader is the NotificationsUiModule
   * binding.
   */
  private Provider<NotificationPreferencesProvider> notificationPreferencesProvider2;

  private Provider<NotificationsUiModule> providesNotificationsUiModuleProvider;

  private Provider<VerificationUiModule> providesVerificationUiModuleProvider;

  private Provider<VouchersUiModule> providesVouchersUiModuleProvider;

  private Provider<SubscriptionsUiModule> providesSubscriptionsUiModuleProvider;

  private Provider<TicketsApiService> providesTicketsApiServiceProvider;

  private Provider<UserTicketsRepository> userTicketsRepositoryProvider;

  private Provider<TopupsApiService> providesTopupsApiServiceProvider;

  private Provider<TopupsRepository> topupsRepositoryProvider;

  private Provider<TicketsHelper> ticketsHelperProvider;

  private Provider<VerificationApiService> providesVerificationApiServiceProvider;

  private Provider<TopupsHelper> topupsHelperProvider;

  private Provider<LocationRepository> providesLocationRepositoryProvider;

  private Provider<VoucherApiService> providesVoucherApiServiceProvider;

  private Provider<VoucherHelper> voucherHelperProvider;

  private Provider<ContactlessApiService> providesContactlessApiServiceProvider;

  private Provider<ContactlessPreferences> contactlessPreferencesProvider;

  /**
   * Shared CoroutineScope from FrameworkModule, created once and passed to both
   * ContactlessRepository and SubscriptionsRepository, so both receive the same scope object.
   */
  private Provider<CoroutineScope> providesSharedAppScopeProvider;

  private Provider<ContactlessRepository> contactlessRepositoryProvider;

  private Provider<CardsApiService> providesCardsApiServiceProvider;

  private Provider<StripeRepository> stripeRepositoryProvider;

  private Provider<CardsRepository> cardsRepositoryProvider;

  private Provider<CoverageHelper> coverageHelperProvider;

  private Provider<ShapeHelper> shapeHelperProvider;

  private Provider<PaymentsHelper> paymentsHelperProvider;

  /**
   * Unlike most fields here, this provider has no DoubleCheck wrapper, so each get() calls the
   * FrameworkModule factory again. Its only reader is the CheckoutViewModel.Factory binding in
   * CheckoutComponentImpl.
   */
  private Provider<Context> providesAppContextProvider;

  private Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private Provider<CoverageApiService> providesCoverageApiServiceProvider;

  private Provider<ShapeApiService> providesShapeApiServiceProvider;

  private Provider<PaymentsApiService> providesPaymentsApiServiceProvider;

  private Provider<SubscriptionsApiService> providesSubscriptionsApiServiceProvider;

  /**
   * Two PuffinModule instances arrive here. The first one (puffinModule) is handed to every
   * PuffinModule_* factory in initialize. The second one (puffinModuleParam) is only stored and
   * returned by puffinModule(). Builder.build passes the module given to the builder as both, so
   * that module is the one those factories receive.
   */
  private DaggerPuffinComponent(PuffinModule puffinModule, ApiModule apiModule,
      FrameworkModule frameworkModule, UserModule userModule, Context contextParam,
      PuffinModule puffinModuleParam) {
    this.context = contextParam;
    this.puffinModule = puffinModuleParam;
    // initialize is the constructor's last step, so every provider field is set before the builder
    // hands the component back and before any accessor or feature component can read those fields.
    initialize(puffinModule, apiModule, frameworkModule, userModule, contextParam, puffinModuleParam);
  }

  /**
   * Entry point for creating the component. Each call returns a new Builder, and each build() on
   * it yields an independent graph with its own caches.
   */
  public static PuffinComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Not cached: each call builds a new TicketWidgetPreferences around the stored Context, so two
   * injected TicketWidgetConfigureActivity instances get two separate preference objects.
   */
  private TicketWidgetPreferences ticketWidgetPreferences() {
    return new TicketWidgetPreferences(context);
  }

  /**
   * Sets every provider field in dependency order. A factory's create call takes the provider
   * fields it is given at that moment, so a field must be set before any line that passes it.
   * Moving, for example, the Retrofit assignment above the OkHttpClient one would give the
   * Retrofit factory a null provider. Only providers and factories are created here; no
   * OkHttpClient, Retrofit or repository exists until something calls get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final PuffinModule puffinModule, final ApiModule apiModule,
      final FrameworkModule frameworkModule, final UserModule userModule,
      final Context contextParam, final PuffinModule puffinModuleParam) {
    // InstanceFactory returns the given Context on every get(). It has no DoubleCheck wrapper
    // because there is nothing to create or cache.
    this.contextProvider = InstanceFactory.create(contextParam);
    // DoubleCheck makes the wrapped factory run at most once: the first get() creates the
    // OAuthTokenPreference and later calls, from any thread, return that same object. Every
    // DoubleCheck line below works the same way.
    this.providesOAuthTokenPreferencesProvider = DoubleCheck.provider(UserModule_ProvidesOAuthTokenPreferencesFactory.create(userModule, contextProvider));
    this.providesOkHttpClientBuilderProvider = DoubleCheck.provider(ApiModule_ProvidesOkHttpClientBuilderFactory.create(apiModule, contextProvider));
    // The client is built from the cached builder provider, so setting up the builder from the
    // Context happens once and creating the client happens once after it.
    this.providesOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvidesOkHttpClientFactory.create(apiModule, providesOkHttpClientBuilderProvider));
    this.providesRetrofitBuilderProvider = DoubleCheck.provider(ApiModule_ProvidesRetrofitBuilderFactory.create(apiModule));
    // Retrofit needs both the client and the Retrofit.Builder. Trace of a first userRepository()
    // call: the UserRepository factory asks for LoginApiService, which asks for Retrofit, which
    // asks for OkHttpClient, which asks for OkHttpClient.Builder and so the Context.
    // AccountApiService then finds Retrofit already cached, so the network chain is built once for
    // both services.
    this.providesRetrofitProvider = DoubleCheck.provider(ApiModule_ProvidesRetrofitFactory.create(apiModule, providesOkHttpClientProvider, providesRetrofitBuilderProvider));
    this.providesLoginApiServiceProvider = DoubleCheck.provider(UserModule_ProvidesLoginApiServiceFactory.create(userModule, providesRetrofitProvider));
    this.providesAccountApiServiceProvider = DoubleCheck.provider(UserModule_ProvidesAccountApiServiceFactory.create(userModule, providesRetrofitProvider));
    // The three providers passed here must already be set; they are, since they are assigned just
    // above, and the token preference provider much earlier.
    this.providesUserRepositoryProvider = DoubleCheck.provider(UserModule_ProvidesUserRepositoryFactory.create(userModule, providesOAuthTokenPreferencesProvider, providesLoginApiServiceProvider, providesAccountApiServiceProvider));
    // This binding and every other PuffinModule_* binding in this method receive the puffinModule
    // parameter, the constructor's first argument.
    this.providesTicketsDataSourceProvider = DoubleCheck.provider(PuffinModule_ProvidesTicketsDataSourceFactory.create(puffinModule, contextProvider));
    this.notificationPreferencesProvider = DoubleCheck.provider(NotificationPreferences_Factory.create(contextProvider));
    this.providesHeartbeatPreferencesProvider = DoubleCheck.provider(PuffinModule_ProvidesHeartbeatPreferencesFactory.create(puffinModule, contextProvider));
    this.providesCardsUiModuleProvider = DoubleCheck.provider(PuffinModule_ProvidesCardsUiModuleFactory.create(puffinModule, contextProvider));
    this.providesCheckoutUiModuleProvider = DoubleCheck.provider(PuffinModule_ProvidesCheckoutUiModuleFactory.create(puffinModule, contextProvider));
    this.providesCoverageUiModuleProvider = DoubleCheck.provider(PuffinModule_ProvidesCoverageUiModuleFactory.create(puffinModule, contextProvider));
    this.providesPermitsUiModuleProvider = DoubleCheck.provider(PuffinModule_ProvidesPermitsUiModuleFactory.create(puffinModule, contextProvider));
    this.providesTicketsUiModuleProvider = DoubleCheck.provider(PuffinModule_ProvidesTicketsUiModuleFactory.create(puffinModule, contextProvider));
    // NotificationPreferencesProvider is given the cached NotificationPreferences provider, so the
    // notificationPreferences() accessor and the notifications UI module draw on the same cached
    // NotificationPreferences.
    this.notificationPreferencesProvider2 = DoubleCheck.provider(NotificationPreferencesProvider_Factory.create(notificationPreferencesProvider));
    this.providesNotificationsUiModuleProvider = DoubleCheck.provider(PuffinModule_ProvidesNotificationsUiModuleFactory.create(puffinModule, contextProvider, notificationPreferencesProvider2));
    this.providesVerificationUiModuleProvider = DoubleCheck.provider(PuffinModule_ProvidesVerificationUiModuleFactory.create(puffinModule, contextProvider));
    // The vouchers and subscriptions UI modules are the only UI modules that also take the
    // UserRepository provider, so they rely on it being set a few lines above.
    this.providesVouchersUiModuleProvider = DoubleCheck.provider(PuffinModule_ProvidesVouchersUiModuleFactory.create(puffinModule, contextProvider, providesUserRepositoryProvider));
    this.providesSubscriptionsUiModuleProvider = DoubleCheck.provider(PuffinModule_ProvidesSubscriptionsUiModuleFactory.create(puffinModule, contextProvider, providesUserRepositoryProvider));
    this.providesTicketsApiServiceProvider = DoubleCheck.provider(PuffinModule_ProvidesTicketsApiServiceFactory.create(puffinModule, providesRetrofitProvider));
    // UserTicketsRepository combines the user repository, the local ticket source and the tickets
    // API service. TopupsRepository below takes this provider, so this line has to come before it.
    this.userTicketsRepositoryProvider = DoubleCheck.provider(UserTicketsRepository_Factory.create(providesUserRepositoryProvider, providesTicketsDataSourceProvider, providesTicketsApiServiceProvider));
    this.providesTopupsApiServiceProvider = DoubleCheck.provider(PuffinModule_ProvidesTopupsApiServiceFactory.create(puffinModule, providesRetrofitProvider));
    this.topupsRepositoryProvider = DoubleCheck.provider(TopupsRepository_Factory.create(providesUserRepositoryProvider, userTicketsRepositoryProvider, providesTopupsApiServiceProvider));
    // Helpers take only their API service provider: TicketsHelper and TopupsHelper here, and
    // VoucherHelper, CoverageHelper, ShapeHelper and PaymentsHelper below, each cached once per
    // component.
    this.ticketsHelperProvider = DoubleCheck.provider(TicketsHelper_Factory.create(providesTicketsApiServiceProvider));
    this.providesVerificationApiServiceProvider = DoubleCheck.provider(PuffinModule_ProvidesVerificationApiServiceFactory.create(puffinModule, providesRetrofitProvider));
    this.topupsHelperProvider = DoubleCheck.provider(TopupsHelper_Factory.create(providesTopupsApiServiceProvider));
    // LocationRepository comes from FrameworkModule and depends only on the Context; its only
    // reader in this class is TopupsListFragment injection.
    this.providesLocationRepositoryProvider = DoubleCheck.provider(FrameworkModule_ProvidesLocationRepositoryFactory.create(frameworkModule, contextProvider));
    this.providesVoucherApiServiceProvider = DoubleCheck.provider(PuffinModule_ProvidesVoucherApiServiceFactory.create(puffinModule, providesRetrofitProvider));
    this.voucherHelperProvider = DoubleCheck.provider(VoucherHelper_Factory.create(providesVoucherApiServiceProvider));
    this.providesContactlessApiServiceProvider = DoubleCheck.provider(PuffinModule_ProvidesContactlessApiServiceFactory.create(puffinModule, providesRetrofitProvider));
    this.contactlessPreferencesProvider = DoubleCheck.provider(ContactlessPreferences_Factory.create(contextProvider));
    this.providesSharedAppScopeProvider = DoubleCheck.provider(FrameworkModule_ProvidesSharedAppScopeFactory.create(frameworkModule));
    // ContactlessRepository gets the API service, its preferences and the shared CoroutineScope;
    // the scope provider is set on the line above because this call takes it.
    this.contactlessRepositoryProvider = DoubleCheck.provider(ContactlessRepository_Factory.create(providesContactlessApiServiceProvider, contactlessPreferencesProvider, providesSharedAppScopeProvider));
    this.providesCardsApiServiceProvider = DoubleCheck.provider(PuffinModule_ProvidesCardsApiServiceFactory.create(puffinModule, providesRetrofitProvider));
    this.stripeRepositoryProvider = DoubleCheck.provider(StripeRepository_Factory.create(contextProvider));
    // CardsRepository combines the cards API service with StripeRepository, which is built only
    // from the Context.
    this.cardsRepositoryProvider = DoubleCheck.provider(CardsRepository_Factory.create(providesCardsApiServiceProvider, stripeRepositoryProvider));
    this.providesCoverageApiServiceProvider = DoubleCheck.provider(PuffinModule_ProvidesCoverageApiServiceFactory.create(puffinModule, providesRetrofitProvider));
    this.coverageHelperProvider = DoubleCheck.provider(CoverageHelper_Factory.create(providesCoverageApiServiceProvider));
    // ShapeApiService comes from ApiModule rather than PuffinModule but still uses the one cached
    // Retrofit provider.
    this.providesShapeApiServiceProvider = DoubleCheck.provider(ApiModule_ProvidesShapeApiServiceFactory.create(apiModule, providesRetrofitProvider));
    this.shapeHelperProvider = DoubleCheck.provider(ShapeHelper_Factory.create(providesShapeApiServiceProvider));
    this.providesPaymentsApiServiceProvider = DoubleCheck.provider(PuffinModule_ProvidesPaymentsApiServiceFactory.create(puffinModule, providesRetrofitProvider));
    this.paymentsHelperProvider = DoubleCheck.provider(PaymentsHelper_Factory.create(providesPaymentsApiServiceProvider));
    // No DoubleCheck here: the app context binding is recomputed on every get(). Each
    // CheckoutComponentImpl caches its own CheckoutViewModel.Factory, so each new checkout
    // component that builds its factory calls this factory again.
    this.providesAppContextProvider = FrameworkModule_ProvidesAppContextFactory.create(frameworkModule, contextProvider);
    this.providesSubscriptionsApiServiceProvider = DoubleCheck.provider(PuffinModule_ProvidesSubscriptionsApiServiceFactory.create(puffinModule, providesRetrofitProvider));
    // SubscriptionsRepository takes the same CoroutineScope provider as ContactlessRepository, so
    // both hold the one cached scope.
    this.subscriptionsRepositoryProvider = DoubleCheck.provider(SubscriptionsRepository_Factory.create(providesSubscriptionsApiServiceProvider, providesSharedAppScopeProvider));
  }

  @Override
  public Context context() {
    return context;
  }

  /**
   * Returns the module given to the builder. The PuffinModule_* bindings were created with this
   * same instance.
   */
  @Override
  public PuffinModule puffinModule() {
    return puffinModule;
  }

  @Override
  public TicketsComponent.Builder getTicketsComponentBuilder() {
    // Returns a new builder on each call. It holds only this component, and every TicketsComponent
    // it builds has its own DateTimeRepository and TicketingViewModel.Factory caches.
    return new TicketsComponentBuilder(puffinComponent);
  }

  @Override
  public UserRepository userRepository() {
    // A first call may build the whole network chain described in initialize; later calls return
    // the cached repository.
    return providesUserRepositoryProvider.get();
  }

  @Override
  public TicketsDatabaseSource ticketsDataSource() {
    return providesTicketsDataSourceProvider.get();
  }

  @Override
  public NotificationPreferences notificationPreferences() {
    return notificationPreferencesProvider.get();
  }

  @Override
  public HeartbeatPreferences heartbeatPreferences() {
    return providesHeartbeatPreferencesProvider.get();
  }

  @Override
  public ContactlessUiModule contactlessUiModule() {
    // Unlike the other UI module accessors, this one has no provider: each call builds a new
    // ContactlessUiModule from the stored Context, so two calls return two distinct objects.
    return new ContactlessUiModule(context);
  }

  @Override
  public CardsUiModule cardsUiModule() {
    // Returns the cached module, so repeated calls give the same CardsUiModule; the UI module
    // accessors below that read a provider field behave the same way.
    return providesCardsUiModuleProvider.get();
  }

  @Override
  public CheckoutUiModule checkoutUiModule() {
    return providesCheckoutUiModuleProvider.get();
  }

  @Override
  public CoverageUiModule coverageUiModule() {
    return providesCoverageUiModuleProvider.get();
  }

  @Override
  public PermitsUiModule permitsUiModule() {
    return providesPermitsUiModuleProvider.get();
  }

  @Override
  public TicketsUiModule ticketsUiModule() {
    return providesTicketsUiModuleProvider.get();
  }

  @Override
  public NotificationsUiModule notificationsUiModule() {
    return providesNotificationsUiModuleProvider.get();
  }

  @Override
  public VerificationUiModule verificationUiModule() {
    return providesVerificationUiModuleProvider.get();
  }

  @Override
  public VouchersUiModule vouchersUiModule() {
    return providesVouchersUiModuleProvider.get();
  }

  @Override
  public SubscriptionsUiModule subscriptionsUiModule() {
    return providesSubscriptionsUiModuleProvider.get();
  }

  @Override
  public void inject(TicketWidgetProvider provider) {
  }

  @Override
  public void inject(TicketWidgetConfigureActivity activity) {
    // The private injector sets the shared ticket source and a newly built TicketWidgetPreferences
    // on the activity.
    injectTicketWidgetConfigureActivity(activity);
  }

  @Override
  public void inject(TicketRefreshWorker worker) {
    // The private injector sets four bindings from this component's caches on the worker.
    injectTicketRefreshWorker(worker);
  }

  @Override
  public void inject(TicketAdvertView view) {
    injectTicketAdvertView(view);
  }

  @Override
  public ContactlessComponent contactlessComponent() {
    // Builds a new feature component on each call. Its ContactlessViewModel.Factory is cached
    // inside that instance only, so two calls give two factories while both still share this
    // component's ContactlessRepository and UserRepository.
    return new ContactlessComponentImpl(puffinComponent);
  }

  @Override
  public CardsComponent cardsComponent() {
    // Same per-call pattern as the other feature accessors: a new CardsComponentImpl with its own
    // cached CardViewModel.Factory over the shared CardsRepository.
    return new CardsComponentImpl(puffinComponent);
  }

  @Override
  public CoverageComponent coverageComponent() {
    // CoverageComponentImpl caches nothing of its own, so separate instances hand out the same
    // parent-cached helpers.
    return new CoverageComponentImpl(puffinComponent);
  }

  @Override
  public CheckoutComponent checkoutComponent() {
    // Each CheckoutComponentImpl caches its own CardsApiHelper and CheckoutViewModel.Factory, so
    // these are shared only by screens injected through the same returned instance.
    return new CheckoutComponentImpl(puffinComponent);
  }

  @Override
  public PermitsComponent permitsComponent() {
    return new PermitsComponentImpl(puffinComponent);
  }

  @Override
  public VerificationComponent verificationComponent() {
    return new VerificationComponentImpl(puffinComponent);
  }

  @Override
  public VouchersComponent vouchersComponent() {
    return new VouchersComponentImpl(puffinComponent);
  }

  @Override
  public SubscriptionsComponent subscriptionsComponent() {
    return new SubscriptionsComponentImpl(puffinComponent);
  }

  private TicketWidgetConfigureActivity injectTicketWidgetConfigureActivity(
      TicketWidgetConfigureActivity instance) {
    // The ticket source comes from the shared cache, while the preferences object is new for this
    // activity.
    TicketWidgetConfigureActivity_MembersInjector.injectTicketsDatabaseSource(instance, providesTicketsDataSourceProvider.get());
    TicketWidgetConfigureActivity_MembersInjector.injectPreferences(instance, ticketWidgetPreferences());
    return instance;
  }

  private TicketRefreshWorker injectTicketRefreshWorker(TicketRefreshWorker instance) {
    // If nothing else has used the network yet, this first get() of the tickets API service is
    // what creates OkHttpClient and Retrofit.
    TicketRefreshWorker_MembersInjector.injectService(instance, providesTicketsApiServiceProvider.get());
    TicketRefreshWorker_MembersInjector.injectTicketsDatabase(instance, providesTicketsDataSourceProvider.get());
    TicketRefreshWorker_MembersInjector.injectHeartbeatPreferences(instance, providesHeartbeatPreferencesProvider.get());
    TicketRefreshWorker_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private TicketAdvertView injectTicketAdvertView(TicketAdvertView instance) {
    // Both values come from cached providers, so every injected TicketAdvertView shares the same
    // UserRepository and ticket source objects.
    TicketAdvertView_MembersInjector.injectUserRepo(instance, providesUserRepositoryProvider.get());
    TicketAdvertView_MembersInjector.injectTicketsDb(instance, providesTicketsDataSourceProvider.get());
    return instance;
  }

  /**
   * Collects the two values the caller must supply; ApiModule, FrameworkModule and UserModule are
   * instead created inside build with their no-argument constructors. Each setter rejects null at
   * once through checkNotNull and returns the builder for chaining.
   */
  private static final class Builder implements PuffinComponent.Builder {
    private Context context;

    private PuffinModule puffinModule;

    @Override
    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder puffinModule(PuffinModule puffinModule) {
      this.puffinModule = Preconditions.checkNotNull(puffinModule);
      return this;
    }

    @Override
    public PuffinComponent build() {
      // checkBuilderRequirement throws IllegalStateException when a value was never set, so
      // build() without context(...) or puffinModule(...) fails here rather than later inside a
      // factory.
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(puffinModule, PuffinModule.class);
      // The field puffinModule is passed as the first argument too, so it is the one the
      // PuffinModule_* factories receive as well as the one the component's puffinModule()
      // accessor returns.
      return new DaggerPuffinComponent(puffinModule, new ApiModule(), new FrameworkModule(), new UserModule(), context, puffinModule);
    }
  }

  /**
   * Tickets feature graph. It adds a DateTimeRepository and a TicketingViewModel.Factory, both
   * cached per instance, and reads every other binding from the parent's provider fields.
   */
  private static final class TicketsComponentImpl implements TicketsComponent {
    private final TicketsComponentImpl ticketsComponentImpl = this;

    private final DaggerPuffinComponent puffinComponent;

    private Provider<DateTimeRepository> dateTimeRepositoryProvider;

    private Provider<TicketingViewModel.Factory> factoryProvider;

    private TicketsComponentImpl(DaggerPuffinComponent puffinComponent) {
      this.puffinComponent = puffinComponent;
      // Runs in the constructor so both provider fields are set before any inject method can read
      // them.
      initialize();
    }

    private VerificationHelper verificationHelper() {
      // A new helper on each call around the parent's cached VerificationApiService: two injected
      // ViewSingleTicketActivity instances get two VerificationHelper objects sharing one service.
      return new VerificationHelper(puffinComponent.providesVerificationApiServiceProvider.get());
    }

    private FeedbackPromptPreferences feedbackPromptPreferences() {
      return new FeedbackPromptPreferences(puffinComponent.context);
    }

    private UserTicketListAdapter userTicketListAdapter() {
      // Not cached: each UserTicketListFragment injection gets a new adapter holding a new
      // FeedbackPromptPreferences built on the parent's Context.
      return new UserTicketListAdapter(feedbackPromptPreferences());
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Set before the factory because the factory call takes this provider. WrongDateTimeActivity
      // and the TicketingViewModel.Factory then share one DateTimeRepository within this component
      // instance.
      this.dateTimeRepositoryProvider = DoubleCheck.provider(DateTimeRepository_Factory.create());
      // One TicketingViewModel.Factory per TicketsComponentImpl, shared by the TicketingActivity,
      // TopupsListActivity, UserTicketListFragment and TopupsListFragment instances injected
      // through it. It pulls the heartbeat preferences and three repositories from the parent.
      this.factoryProvider = DoubleCheck.provider(TicketingViewModel_Factory_Factory.create(puffinComponent.providesUserRepositoryProvider, puffinComponent.userTicketsRepositoryProvider, puffinComponent.topupsRepositoryProvider, puffinComponent.providesHeartbeatPreferencesProvider, dateTimeRepositoryProvider));
    }

    @Override
    public void inject(HeartbeatInfoActivity activity) {
      injectHeartbeatInfoActivity(activity);
    }

    @Override
    public void inject(TicketingActivity activity) {
      injectTicketingActivity(activity);
    }

    @Override
    public void inject(TopupsListActivity activity) {
      injectTopupsListActivity(activity);
    }

    @Override
    public void inject(ViewSingleTicketActivity activity) {
      injectViewSingleTicketActivity(activity);
    }

    @Override
    public void inject(TopupDetailsActivity activity) {
      injectTopupDetailsActivity(activity);
    }

    @Override
    public void inject(WrongDateTimeActivity activity) {
      injectWrongDateTimeActivity(activity);
    }

    @Override
    public void inject(ExpiredTicketActivity activity) {
    }

    @Override
    public void inject(UserTicketListFragment fragment) {
      injectUserTicketListFragment(fragment);
    }

    @Override
    public void inject(TopupsListFragment fragment) {
      injectTopupsListFragment(fragment);
    }

    @Override
    public void inject(RedeemVoucherViewHolder holder) {
      injectRedeemVoucherViewHolder(holder);
    }

    @Override
    public void inject(VerificationPictureViewHolder holder) {
      injectVerificationPictureViewHolder(holder);
    }

    private HeartbeatInfoActivity injectHeartbeatInfoActivity(HeartbeatInfoActivity instance) {
      // This screen gets the preferences, the ticket source and the tickets API service straight
      // from the parent's caches and does not use the view model factory.
      HeartbeatInfoActivity_MembersInjector.injectHeartbeatPreferences(instance, puffinComponent.providesHeartbeatPreferencesProvider.get());
      HeartbeatInfoActivity_MembersInjector.injectTicketsDatabase(instance, puffinComponent.providesTicketsDataSourceProvider.get());
      HeartbeatInfoActivity_MembersInjector.injectTicketsService(instance, puffinComponent.providesTicketsApiServiceProvider.get());
      return instance;
    }

    private TicketingActivity injectTicketingActivity(TicketingActivity instance) {
      TicketingActivity_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }

    private TopupsListActivity injectTopupsListActivity(TopupsListActivity instance) {
      TopupsListActivity_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }

    private ViewSingleTicketActivity injectViewSingleTicketActivity(
        ViewSingleTicketActivity instance) {
      // Three values come from the parent's caches; the picture helper comes from
      // verificationHelper() and so is new for each activity.
      ViewSingleTicketActivity_MembersInjector.injectTicketsSource(instance, puffinComponent.providesTicketsDataSourceProvider.get());
      ViewSingleTicketActivity_MembersInjector.injectTicketsHelper(instance, puffinComponent.ticketsHelperProvider.get());
      ViewSingleTicketActivity_MembersInjector.injectHeartbeatPreferences(instance, puffinComponent.providesHeartbeatPreferencesProvider.get());
      ViewSingleTicketActivity_MembersInjector.injectPictureHelper(instance, verificationHelper());
      return instance;
    }

    private TopupDetailsActivity injectTopupDetailsActivity(TopupDetailsActivity instance) {
      // Takes the parent's cached TopupsHelper, which is built over the same TopupsApiService that
      // TopupsRepository uses.
      TopupDetailsActivity_MembersInjector.injectTopupHelper(instance, puffinComponent.topupsHelperProvider.get());
      return instance;
    }

    private WrongDateTimeActivity injectWrongDateTimeActivity(WrongDateTimeActivity instance) {
      WrongDateTimeActivity_MembersInjector.injectDateTimeRepository(instance, dateTimeRepositoryProvider.get());
      return instance;
    }

    private UserTicketListFragment injectUserTicketListFragment(UserTicketListFragment instance) {
      // The adapter is new for each fragment while the factory is the cached one: two fragments
      // injected through the same TicketsComponentImpl get different adapters but the same
      // factory.
      UserTicketListFragment_MembersInjector.injectAdapter(instance, userTicketListAdapter());
      UserTicketListFragment_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }

    private TopupsListFragment injectTopupsListFragment(TopupsListFragment instance) {
      // The location repository is the parent's single cached instance, shared with nothing else
      // in this class.
      TopupsListFragment_MembersInjector.injectLocationRepository(instance, puffinComponent.providesLocationRepositoryProvider.get());
      TopupsListFragment_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }

    private RedeemVoucherViewHolder injectRedeemVoucherViewHolder(RedeemVoucherViewHolder instance) {
      // View holders are injected like screens; both values are the parent's cached VoucherHelper
      // and UserRepository.
      RedeemVoucherViewHolder_MembersInjector.injectVoucherHelper(instance, puffinComponent.voucherHelperProvider.get());
      RedeemVoucherViewHolder_MembersInjector.injectUserRepository(instance, puffinComponent.providesUserRepositoryProvider.get());
      return instance;
    }

    private VerificationPictureViewHolder injectVerificationPictureViewHolder(
        VerificationPictureViewHolder instance) {
      VerificationPictureViewHolder_MembersInjector.injectUserRepository(instance, puffinComponent.providesUserRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Contactless feature graph holding one cached ContactlessViewModel.Factory, which the activity
   * injector reads.
   */
  private static final class ContactlessComponentImpl implements ContactlessComponent {
    private final ContactlessComponentImpl contactlessComponentImpl = this;

    private final DaggerPuffinComponent puffinComponent;

    private Provider<ContactlessViewModel.Factory> factoryProvider;

    private ContactlessComponentImpl(DaggerPuffinComponent puffinComponent) {
      this.puffinComponent = puffinComponent;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // The factory takes the parent's ContactlessRepository and UserRepository providers. These
      // are already set, since the parent's constructor finishes initialize before
      // contactlessComponent() can be called.
      this.factoryProvider = DoubleCheck.provider(ContactlessViewModel_Factory_Factory.create(puffinComponent.contactlessRepositoryProvider, puffinComponent.providesUserRepositoryProvider));
    }

    @Override
    public void inject(ContactlessActivity activity) {
      injectContactlessActivity(activity);
    }

    @Override
    public void inject(ChargesFragment fragment) {
    }

    @Override
    public void inject(ManageCardsFragment fragment) {
    }

    @Override
    public void inject(MenuDialogFragment fragment) {
    }

    private ContactlessActivity injectContactlessActivity(ContactlessActivity instance) {
      ContactlessActivity_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }
  }

  /**
   * Cards feature graph: the activity and both fragments injected through one instance receive the
   * same cached CardViewModel.Factory.
   */
  private static final class CardsComponentImpl implements CardsComponent {
    private final CardsComponentImpl cardsComponentImpl = this;

    private final DaggerPuffinComponent puffinComponent;

    private Provider<CardViewModel.Factory> factoryProvider;

    private CardsComponentImpl(DaggerPuffinComponent puffinComponent) {
      this.puffinComponent = puffinComponent;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // The factory is built over the parent's cached CardsRepository, which in turn holds the
      // cards API service and StripeRepository.
      this.factoryProvider = DoubleCheck.provider(CardViewModel_Factory_Factory.create(puffinComponent.cardsRepositoryProvider));
    }

    @Override
    public void inject(CardActivity activity) {
      injectCardActivity(activity);
    }

    @Override
    public void inject(ManageCardListFragment fragment) {
      injectManageCardListFragment(fragment);
    }

    @Override
    public void inject(AddCardFragment fragment) {
      injectAddCardFragment(fragment);
    }

    private CardActivity injectCardActivity(CardActivity instance) {
      CardActivity_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }

    private ManageCardListFragment injectManageCardListFragment(ManageCardListFragment instance) {
      ManageCardListFragment_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }

    private AddCardFragment injectAddCardFragment(AddCardFragment instance) {
      AddCardFragment_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }
  }

  /**
   * Has no initialize and no fields beyond the parent reference, because both screens receive only
   * parent-cached helpers; CoverageListActivity and CoverageMapActivity share one ShapeHelper.
   */
  private static final class CoverageComponentImpl implements CoverageComponent {
    private final CoverageComponentImpl coverageComponentImpl = this;

    private final DaggerPuffinComponent puffinComponent;

    private CoverageComponentImpl(DaggerPuffinComponent puffinComponent) {
      this.puffinComponent = puffinComponent;
    }

    @Override
    public void inject(CoverageListActivity activity) {
      injectCoverageListActivity(activity);
    }

    @Override
    public void inject(CoverageMapActivity activity) {
      injectCoverageMapActivity(activity);
    }

    private CoverageListActivity injectCoverageListActivity(CoverageListActivity instance) {
      CoverageListActivity_MembersInjector.injectCoverageHelper(instance, puffinComponent.coverageHelperProvider.get());
      CoverageListActivity_MembersInjector.injectShapeHelper(instance, puffinComponent.shapeHelperProvider.get());
      return instance;
    }

    private CoverageMapActivity injectCoverageMapActivity(CoverageMapActivity instance) {
      CoverageMapActivity_MembersInjector.injectShapeHelper(instance, puffinComponent.shapeHelperProvider.get());
      return instance;
    }
  }

  /**
   * Checkout feature graph adding a CardsApiHelper and a CheckoutViewModel.Factory, both cached
   * per instance.
   */
  private static final class CheckoutComponentImpl implements CheckoutComponent {
    private final CheckoutComponentImpl checkoutComponentImpl = this;

    private final DaggerPuffinComponent puffinComponent;

    private Provider<CardsApiHelper> cardsApiHelperProvider;

    private Provider<CheckoutViewModel.Factory> factoryProvider;

    private CheckoutComponentImpl(DaggerPuffinComponent puffinComponent) {
      this.puffinComponent = puffinComponent;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // CardsApiHelper uses the same cached CardsApiService as the parent's CardsRepository, but
      // it is cached here rather than in the parent, so a second CheckoutComponentImpl builds a
      // second helper.
      this.cardsApiHelperProvider = DoubleCheck.provider(CardsApiHelper_Factory.create(puffinComponent.providesCardsApiServiceProvider));
      // The factory is given the app context provider without caching, the user and ticket
      // repository providers, and the PaymentsApiService provider itself rather than the parent's
      // cached PaymentsHelper.
      this.factoryProvider = DoubleCheck.provider(CheckoutViewModel_Factory_Factory.create(puffinComponent.providesAppContextProvider, puffinComponent.providesUserRepositoryProvider, puffinComponent.userTicketsRepositoryProvider, puffinComponent.providesPaymentsApiServiceProvider));
    }

    @Override
    public void inject(CheckoutActivity activity) {
      injectCheckoutActivity(activity);
    }

    @Override
    public void inject(PaymentSuccessActivity activity) {
      injectPaymentSuccessActivity(activity);
    }

    @Override
    public void inject(DeclineReasonsActivity activity) {
    }

    @Override
    public void inject(PaymentErrorActivity activity) {
    }

    private CheckoutActivity injectCheckoutActivity(CheckoutActivity instance) {
      // CheckoutActivity gets four values; PaymentSuccessActivity injected through the same
      // instance receives this same cached view model factory.
      CheckoutActivity_MembersInjector.injectPaymentsHelper(instance, puffinComponent.paymentsHelperProvider.get());
      CheckoutActivity_MembersInjector.injectCardsApiHelper(instance, cardsApiHelperProvider.get());
      CheckoutActivity_MembersInjector.injectUserRepository(instance, puffinComponent.providesUserRepositoryProvider.get());
      CheckoutActivity_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }

    private PaymentSuccessActivity injectPaymentSuccessActivity(PaymentSuccessActivity instance) {
      PaymentSuccessActivity_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }
  }

  /**
   * Permits feature graph caching one PermitsViewModel.Factory per instance, built from the
   * parent's user and ticket repositories.
   */
  private static final class PermitsComponentImpl implements PermitsComponent {
    private final PermitsComponentImpl permitsComponentImpl = this;

    private final DaggerPuffinComponent puffinComponent;

    private Provider<PermitsViewModel.Factory> factoryProvider;

    private PermitsComponentImpl(DaggerPuffinComponent puffinComponent) {
      this.puffinComponent = puffinComponent;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.factoryProvider = DoubleCheck.provider(PermitsViewModel_Factory_Factory.create(puffinComponent.providesUserRepositoryProvider, puffinComponent.userTicketsRepositoryProvider));
    }

    @Override
    public void inject(PermitsActivity activity) {
      injectPermitsActivity(activity);
    }

    private PermitsActivity injectPermitsActivity(PermitsActivity instance) {
      PermitsActivity_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }
  }

  /**
   * Like TicketsComponentImpl, builds a new VerificationHelper on each call around the parent's
   * cached VerificationApiService, and caches nothing of its own.
   */
  private static final class VerificationComponentImpl implements VerificationComponent {
    private final VerificationComponentImpl verificationComponentImpl = this;

    private final DaggerPuffinComponent puffinComponent;

    private VerificationComponentImpl(DaggerPuffinComponent puffinComponent) {
      this.puffinComponent = puffinComponent;
    }

    private VerificationHelper verificationHelper() {
      return new VerificationHelper(puffinComponent.providesVerificationApiServiceProvider.get());
    }

    @Override
    public void inject(VerificationActivity activity) {
      injectVerificationActivity(activity);
    }

    @Override
    public void inject(VerificationLocationsActivity activity) {
      injectVerificationLocationsActivity(activity);
    }

    private VerificationActivity injectVerificationActivity(VerificationActivity instance) {
      // VerificationActivity shares the TicketsHelper, ticket source and heartbeat preferences
      // with the tickets screens through the parent's providers; only its verification helper is
      // new per activity.
      VerificationActivity_MembersInjector.injectTicketsHelper(instance, puffinComponent.ticketsHelperProvider.get());
      VerificationActivity_MembersInjector.injectVerificationHelper(instance, verificationHelper());
      VerificationActivity_MembersInjector.injectTicketsDatabaseSource(instance, puffinComponent.providesTicketsDataSourceProvider.get());
      VerificationActivity_MembersInjector.injectHeartbeatPreferences(instance, puffinComponent.providesHeartbeatPreferencesProvider.get());
      return instance;
    }

    private VerificationLocationsActivity injectVerificationLocationsActivity(
        VerificationLocationsActivity instance) {
      // Gets the same cached ShapeHelper that the coverage screens use.
      VerificationLocationsActivity_MembersInjector.injectShapesHelper(instance, puffinComponent.shapeHelperProvider.get());
      return instance;
    }
  }

  /**
   * Vouchers feature graph with no bindings of its own; the three fragments that take a voucher
   * helper all receive the parent's single VoucherHelper.
   */
  private static final class VouchersComponentImpl implements VouchersComponent {
    private final VouchersComponentImpl vouchersComponentImpl = this;

    private final DaggerPuffinComponent puffinComponent;

    private VouchersComponentImpl(DaggerPuffinComponent puffinComponent) {
      this.puffinComponent = puffinComponent;
    }

    @Override
    public void inject(VoucherRedeemActivity activity) {
      injectVoucherRedeemActivity(activity);
    }

    @Override
    public void inject(VoucherListFragment fragment) {
      injectVoucherListFragment(fragment);
    }

    @Override
    public void inject(VoucherGiftFragment fragment) {
      injectVoucherGiftFragment(fragment);
    }

    @Override
    public void inject(VoucherRedeemFragment fragment) {
      injectVoucherRedeemFragment(fragment);
    }

    private VoucherRedeemActivity injectVoucherRedeemActivity(VoucherRedeemActivity instance) {
      VoucherRedeemActivity_MembersInjector.injectUserRepository(instance, puffinComponent.providesUserRepositoryProvider.get());
      return instance;
    }

    private VoucherListFragment injectVoucherListFragment(VoucherListFragment instance) {
      VoucherListFragment_MembersInjector.injectVoucherHelper(instance, puffinComponent.voucherHelperProvider.get());
      return instance;
    }

    private VoucherGiftFragment injectVoucherGiftFragment(VoucherGiftFragment instance) {
      VoucherGiftFragment_MembersInjector.injectVoucherHelper(instance, puffinComponent.voucherHelperProvider.get());
      // The gift and redeem fragments also receive the parent's ticket source, the same object the
      // tickets and verification screens hold.
      VoucherGiftFragment_MembersInjector.injectTicketsDatabaseSource(instance, puffinComponent.providesTicketsDataSourceProvider.get());
      return instance;
    }

    private VoucherRedeemFragment injectVoucherRedeemFragment(VoucherRedeemFragment instance) {
      VoucherRedeemFragment_MembersInjector.injectVoucherHelper(instance, puffinComponent.voucherHelperProvider.get());
      VoucherRedeemFragment_MembersInjector.injectTicketsDatabaseSource(instance, puffinComponent.providesTicketsDataSourceProvider.get());
      return instance;
    }
  }

  /**
   * Subscriptions feature graph caching one SubscriptionsViewModel.Factory per instance over the
   * parent's UserRepository and SubscriptionsRepository.
   */
  private static final class SubscriptionsComponentImpl implements SubscriptionsComponent {
    private final SubscriptionsComponentImpl subscriptionsComponentImpl = this;

    private final DaggerPuffinComponent puffinComponent;

    private Provider<SubscriptionsViewModel.Factory> factoryProvider;

    private SubscriptionsComponentImpl(DaggerPuffinComponent puffinComponent) {
      this.puffinComponent = puffinComponent;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.factoryProvider = DoubleCheck.provider(SubscriptionsViewModel_Factory_Factory.create(puffinComponent.providesUserRepositoryProvider, puffinComponent.subscriptionsRepositoryProvider));
    }

    @Override
    public void inject(SubscriptionsActivity activity) {
      injectSubscriptionsActivity(activity);
    }

    @Override
    public void inject(ManageFragment fragment) {
    }

    private SubscriptionsActivity injectSubscriptionsActivity(SubscriptionsActivity instance) {
      // The activity is the only target here that receives a value; it gets the factory cached in
      // this instance.
      SubscriptionsActivity_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder returned by getTicketsComponentBuilder. It holds only the parent, so build() can be
   * called more than once, each call returning a separate TicketsComponentImpl with its own
   * caches.
   */
  private static final class TicketsComponentBuilder implements TicketsComponent.Builder {
    private final DaggerPuffinComponent puffinComponent;

    private TicketsComponentBuilder(DaggerPuffinComponent puffinComponent) {
      this.puffinComponent = puffinComponent;
    }

    @Override
    @java.lang.Deprecated
    public TicketsComponentBuilder ticketsModule(TicketsModule ticketsModule) {
      // The module is checked for null and the builder returns itself; build() creates the
      // component from the parent alone.
      Preconditions.checkNotNull(ticketsModule);
      return this;
    }

    @Override
    public TicketsComponent build() {
      // Each build() call runs the TicketsComponentImpl constructor and so its initialize, giving
      // a new DateTimeRepository and TicketingViewModel.Factory cache.
      return new TicketsComponentImpl(puffinComponent);
    }
  }
}
