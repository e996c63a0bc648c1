/*
 * Builds and wires the app's dependency-injection components at startup: it fills shared constant
 * objects with interceptors, config-derived tokens and callbacks, then creates one Dagger
 * component per feature area from its module. onCreate sets the API and config URLs, runs the base
 * start-up, sets the locale provider, calls initComponents and then setup, and only then starts
 * maps and tracking. setup reads from the components just built to fill the framework's UI module
 * list, navigation overlay, settings (about) items and launcher shortcuts. Which entries appear is
 * decided by the module and feature flags in the loaded config.
 */
package com.fensanix

import android.content.pm.ShortcutInfo
import android.content.res.Configuration
import android.os.Build
import com.fensanix.api.interceptors.AccessTokenInterceptor
import com.fensanix.api.interceptors.ChannelInterceptor
import com.fensanix.api.interceptors.DeviceInterceptor
import com.fensanix.api.interceptors.OAuthInterceptor
import com.fensanix.api.model.AboutItem
import com.fensanix.api.provider.ContextLocaleProvider
import com.fensanix.di.AppComponent
import com.fensanix.di.AppModule
import com.fensanix.di.AppModuleProvider
import com.fensanix.di.AppMooseModule
import com.fensanix.di.DaggerAppComponent
import com.fensanix.di.appComponent
import com.fensanix.events.di.DaggerEventsComponent
import com.fensanix.events.di.EventsComponent
import com.fensanix.events.di.EventsConstants
import com.fensanix.events.di.EventsModule
import com.fensanix.events.di.EventsModuleProvider
import com.fensanix.events.di.eventsComponent
import com.fensanix.features.explore.di.ExploreModule
import com.fensanix.features.tickets.di.TicketsModule
import com.fensanix.features.update.api.interceptors.AppVersionInterceptor
import com.fensanix.framework.BaseFrameworkApplication
import com.fensanix.framework.api.interceptor.CapabilityInterceptor
import com.fensanix.framework.api.interceptor.NetworkConnectionInterceptor
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.di.DaggerFrameworkComponent
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.di.FrameworkModule
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.framework
import com.fensanix.framework.ui.navigationdrawer.model.LinkItem
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.framework.util.ExtraAboutItems
import com.fensanix.framework.util.feedback.FeedbackUtils
import com.fensanix.framework.util.tracking.FirebaseTracker
import com.fensanix.locales.AppLocale
import com.fensanix.locales.str
import com.fensanix.moose.di.DaggerMooseComponent
import com.fensanix.moose.di.MooseComponent
import com.fensanix.moose.di.MooseConstants
import com.fensanix.moose.di.MooseModule
import com.fensanix.moose.di.MooseModuleProvider
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.ui.shortcuts.FavouritesShortcut
import com.fensanix.moose.ui.shortcuts.JourneyPlanShortcut
import com.fensanix.moose.ui.shortcuts.TimetablesShortcut
import com.fensanix.puffin.di.DaggerPuffinComponent
import com.fensanix.puffin.di.PuffinComponent
import com.fensanix.puffin.di.PuffinConstants
import com.fensanix.puffin.di.PuffinModule
import com.fensanix.puffin.di.PuffinModuleProvider
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.ui.shortcuts.TicketListShortcut
import com.fensanix.puffin.ui.shortcuts.TicketShortcut
import com.fensanix.user.di.DaggerUserComponent
import com.fensanix.user.di.UserComponent
import com.fensanix.user.di.UserConstants
import com.fensanix.user.di.UserModule
import com.fensanix.user.di.UserModuleProvider
import com.fensanix.user.di.userComponent
import com.google.android.gms.maps.MapsInitializer


/**
 * Acts as the provider for every feature component, so each component property must be assigned by
 * its init method before anything reads it.
 */
open class BaseOperatorApplication : BaseFrameworkApplication(),
   MooseModuleProvider,
   PuffinModuleProvider,
   UserModuleProvider,
   EventsModuleProvider,
   AppModuleProvider,
   androidx.work.Configuration.Provider {

   // WorkManager initialises itself from this on first use where no startup provider has run
   // before onCreate (Robolectric, the host here, doesn't run the manifest's providers first).
   override val workManagerConfiguration get() = androidx.work.Configuration.Builder().build()

   /**
    * Each component field is lateinit, so reading one before initComponents has run throws
    * UninitializedPropertyAccessException.
    */
   override lateinit var mooseComponent: MooseComponent

   override lateinit var puffinComponent: PuffinComponent

   override lateinit var userComponent: UserComponent

   override lateinit var eventsComponent: EventsComponent

   override lateinit var appComponent: AppComponent

   /**
    * Rebuilds the shared interceptor list and returns the inherited apiModule, which is built
    * separately from that list.
    */
   open fun initApiModule(): ApiModule {
      val interceptors = FrameworkConstants.interceptors
      // Clearing first means a second call replaces the list instead of adding a second copy of
      // each interceptor.
      interceptors.clear()
      interceptors.add(
         AppVersionInterceptor(
            applicationContext,
            R.drawable.navigation_menu_logo
         )
      )
      interceptors.add(NetworkConnectionInterceptor(applicationContext))
      // Sends a fixed, comma-separated list of ticketing capabilities, so adding a capability
      // means editing this one string.
      interceptors.add(
         CapabilityInterceptor(
            "ticketing-single-journey,ticketing-verifications,ticketing-group-tickets,ticketing-carnets,ticketing-multiple-barcode-providers"
         )
      )
      interceptors.add(OAuthInterceptor(applicationContext))
      interceptors.add(AccessTokenInterceptor(applicationContext))
      interceptors.add(DeviceInterceptor(applicationContext))
      interceptors.add(ChannelInterceptor())
      // Seven interceptors are added, in this order: app version, network connection, capability,
      // OAuth, access token, device, channel.
      return apiModule
   }

   override fun initFrameworkComponent() {
      // initApiModule and initFrameworkModule are called while the builder is being built, so the
      // constants they set exist before the framework component does.
      BaseFrameworkApplication.frameworkComponent = DaggerFrameworkComponent.builder()
         .context(this)
         .apiModule(initApiModule())
         .configModule(configModule)
         .frameworkModule(initFrameworkModule())
         .build()
   }

   override fun initFrameworkModule(): FrameworkModule {
      FrameworkConstants.launchActivity = LaunchActivity::class.java
      FrameworkConstants.buildName = "38.1.2"
      // The lambda is evaluated each time it is read, so it always uses the current last user and
      // gives an empty string when no one has logged in.
      FrameworkConstants.userId = { applicationContext.puffinComponent().userRepository().lastUser?.userId ?: "" }
      // A new map is built on every call, so the values reflect the config and the token at the
      // moment feedback is made.
      FrameworkConstants.feedbackMap = {
         HashMap<String, String?>().apply {
            // Joins the build name and the config version, so a config version of 5 gives
            // "38.1.2-5".
            put("app_version", "38.1.2-${frameworkComponent().config().version}")
            put("access_token", applicationContext.puffinComponent().userRepository().token ?: "")
         }
      }
      return super.initFrameworkModule()
   }

   override fun initMooseComponent() {
      mooseComponent = DaggerMooseComponent.builder()
         .context(this)
         .mooseModule(initMooseModule())
         .build()
   }

   /**
    * The search advert hooks are installed only when the events module is enabled in config;
    * otherwise MooseConstants keeps whatever hooks it already had.
    */
   override fun initMooseModule(): MooseModule {
      if (MooseConstants.frameworkComponent().config().modules.events) {
         // shared between the set-up and remove helpers
         var searchAdvertJewelOSEventSetUp: JewelOSEventSetUp? = null
         MooseConstants.searchAdvertLayout = R.layout.advert_search
         // Each set-up call replaces the captured reference, so remove acts only on the advert
         // most recently set up.
         MooseConstants.setUpSearchAdvertHelper = { view, searchTerm, _ ->
            searchAdvertJewelOSEventSetUp = JewelOSEventSetUp(this, view, searchTerm)
         }
         // Clearing the reference after remove means a second remove call does nothing.
         MooseConstants.removeSearchAdvertHelper = {
            searchAdvertJewelOSEventSetUp?.remove()
            searchAdvertJewelOSEventSetUp = null
         }
      }
      return AppMooseModule()
   }

   override fun provideExploreModule(): ExploreModule = ExploreModule()

   override fun provideTicketsModule(): TicketsModule = TicketsModule()

   override fun initPuffinComponent() {
      puffinComponent = DaggerPuffinComponent.builder()
         .context(this)
         .puffinModule(initPuffinModule())
         .build()
   }

   override fun initPuffinModule(): PuffinModule {
      // The Stripe token and Google Pay flag come from the config, so the framework component and
      // its loaded config must exist before this runs.
      PuffinConstants.stripe = PuffinConstants.frameworkComponent().config().tokens.stripe.android
      PuffinConstants.googlePay = PuffinConstants.frameworkComponent().config().features.googlePay
      PuffinConstants.setStripe(PuffinConstants.stripe, applicationContext)
      // Puffin has no location handling of its own and passes requests to Moose with the
      // application context.
      PuffinConstants.directUserToLocation = { location, latLng ->
         MooseConstants.directUserToLocation(applicationContext, location, latLng)
      }
      return PuffinModule()
   }

   override fun initUserComponent() {
      userComponent = DaggerUserComponent.builder()
         .context(this)
         .userModule(initUserModule())
         .build()
   }

   override fun initUserModule(): UserModule {
      // The client id must be set before UserModule is built, since nothing here assigns it again.
      UserConstants.clientId = this.frameworkComponent().config().tokens.clientId.android
      return UserModule()
   }

   override fun initEventsComponent() {
      eventsComponent = DaggerEventsComponent.builder()
         .context(this)
         .eventsModule(initEventsModule())
         .build()
   }

   override fun initEventsModule(): EventsModule {
      // Events location requests go to the same Moose handler as Puffin's, so both open the same
      // location screen.
      EventsConstants.directUserToLocation = { location, latLng ->
         MooseConstants.directUserToLocation(applicationContext, location, latLng)
      }
      return EventsModule()
   }

   override fun initAppComponent() {
      appComponent = DaggerAppComponent.builder()
         .context(this)
         .appModule(initAppModule())
         .build()
   }

   override fun initAppModule(): AppModule = AppModule()

   public override fun loadAppConfig() {
      // Bundled defaults from the packaged config.json load first and the copy in the files
      // directory after; assets.open throws an IOException if the asset is missing.
      framework().configRepository().loadDefaults(assets.open("config.json"))
      framework().configRepository().load(filesDir)
   }

   override fun setupModules(
      modules: MutableList<UiModule>
   ){
      // The list is cleared and rebuilt from the current config, so running this again yields a
      // list matching the config, not an appended one.
      modules.clear()

      modules.add(appComponent().appUiModule())
      modules.add(appComponent().demoUiModule())

      // A decommissioned app gets only three modules (app, demo and decommissioned) and skips
      // every feature below.
      if (modules.frameworkComponent().config().features.decommissioned) {
         modules.add(appComponent().decommissionedUiModule())
      } else {
         modules.add(appComponent().updateUiModule())
         modules.add(appComponent().whatsNewUiModule())
         modules.add(appComponent().aboutUiModule())

         if (modules.frameworkComponent().config().modules.moose) {
            modules.add(mooseComponent().departuresUiModule())
            modules.add(mooseComponent().disruptionsUiModule())
            modules.add(mooseComponent().exploreUiModule())
            modules.add(mooseComponent().favouritesUiModule())
            modules.add(mooseComponent().journeyPlannerUiModule())
            modules.add(mooseComponent().lineJourneyUiModule())
            modules.add(mooseComponent().linesUiModule())
            modules.add(mooseComponent().liveBusesUiModule())
            modules.add(mooseComponent().searchUiModule())
         }

         if (modules.frameworkComponent().config().modules.puffin) {
            // Contactless needs both the puffin module and the contactless feature flag; the other
            // Puffin modules need only the module flag.
            if (modules.frameworkComponent().config().features.contactless) {
               modules.add(puffinComponent().contactlessUiModule())
            }
            modules.add(puffinComponent().cardsUiModule())
            modules.add(puffinComponent().checkoutUiModule())
            modules.add(puffinComponent().coverageUiModule())
            modules.add(puffinComponent().permitsUiModule())
            modules.add(puffinComponent().ticketsUiModule())
            modules.add(puffinComponent().notificationsUiModule())
            modules.add(puffinComponent().verificationUiModule())
            modules.add(puffinComponent().vouchersUiModule())
            modules.add(puffinComponent().subscriptionsUiModule())
         }

         if (modules.frameworkComponent().config().modules.user) {
            modules.add(userComponent().loginUiModule())
            modules.add(userComponent().preferencesUiModule())
         }

         if (modules.frameworkComponent().config().modules.events) {
            modules.add(eventsComponent().attractionsUiModule())
            // Rewards are added only when the events module and the rewards feature are both on.
            if (modules.frameworkComponent().config().features.rewards) {
               modules.add(eventsComponent().rewardsUiModule())
            }
         }

         // Terms are added whenever the app is not decommissioned, even when the user module flag
         // is off.
         modules.add(userComponent().termsUiModule())

         modules.removeAll { false }
      }
   }

   override fun setupAppShortcuts(
      shortcuts: MutableList<ShortcutInfo>
   ){
      // N_MR1 is API 25; on older devices the method returns before clearing, so the list keeps
      // its earlier contents.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
         return
      }

      shortcuts.clear()

      if (!shortcuts.frameworkComponent().config().features.decommissioned) {
         if (shortcuts.frameworkComponent().config().modules.puffin) {
            // Falls back to the ticket list shortcut when TicketShortcut.create returns null.
            shortcuts.add(
               TicketShortcut.create(applicationContext)
                  ?: TicketListShortcut.create(applicationContext)
            )
         }

         // In a non-decommissioned app with both modules on, at most four shortcuts are added: one
         // ticket shortcut and three Moose ones.
         if (shortcuts.frameworkComponent().config().modules.moose) {
            shortcuts.add(FavouritesShortcut.create(applicationContext))
            shortcuts.add(JourneyPlanShortcut.create(applicationContext))
            shortcuts.add(TimetablesShortcut.create(applicationContext))
         }
      }
   }

   override fun setupAboutItems(
      items: MutableList<AboutItem>
   ){
      // The order of additions below is the order the settings screen receives.
      items.clear()

      if (items.frameworkComponent().config().modules.puffin) {
         items.add(AboutItem.getHeaderAboutItem(str(R.string.ticketing_settings_section)))
         // A null voucher list becomes an empty one, so the first/last lookups below give null and
         // add nothing.
         val vouchersAboutItems = puffinComponent().vouchersUiModule().aboutItem() ?: mutableListOf()
         if (applicationContext.puffinComponent().userRepository().isLoggedIn) {
            // The first voucher item is shown only to logged-in users; the last one, added below,
            // is shown to everyone.
            vouchersAboutItems.getOrNull(0)
               ?.let(items::add)
            items.addAll(puffinComponent().subscriptionsUiModule().aboutItem())
            puffinComponent().cardsUiModule().aboutItem()
               ?.let(items::addAll)
            puffinComponent().permitsUiModule().aboutItem()
               ?.let(items::addAll)
         }
         vouchersAboutItems
            .lastOrNull()
            ?.let(items::add)

         // Verification and contactless entries follow the last voucher item and appear only for a
         // logged-in user.
         if (applicationContext.puffinComponent().userRepository().isLoggedIn) {
            puffinComponent().verificationUiModule().aboutItem()
            ?.let(items::addAll)
            if (items.frameworkComponent().config().features.contactless) {
               items.add(AboutItem.getHeaderAboutItem(str(R.string.contactless_title)))
               items.addAll(puffinComponent().contactlessUiModule().aboutItem())
            }
         }
      }

      if (items.frameworkComponent().config().modules.user) {
         items.add(AboutItem.getHeaderAboutItem(str(R.string.user_settings_section)))

         //basic alternative settings
         items.add(InitialScreenAboutItem())
         items.add(DarkThemeAboutItem())

         //proper fully integrated AboutItems
         userComponent().preferencesUiModule().aboutItem()
            ?.let(items::addAll)
         userComponent().accountUiModule().aboutItem()
            ?.let(items::addAll)
         userComponent().loginUiModule().aboutItem()
            ?.let(items::addAll)
      }

      // The terms section, with what's new, terms and licence items, appears whatever the module
      // flags are.
      items.add(AboutItem.getHeaderAboutItem(str(R.string.terms_settings_section)))
      items.addAll(appComponent().whatsNewUiModule().aboutItem())
      items.addAll(userComponent().termsUiModule().aboutItem())
      items.addAll(appComponent().licenceUiModule().aboutItem())

      // With no stored user the name is empty, so neither suffix matches and no demo items are
      // added.
      val user = userComponent().userRepository().lastUser?.username ?: ""
      if (user.endsWith("@staffdomain.example") || user.endsWith("@test.com")) {
         items.addAll(appComponent().demoUiModule().aboutItem())
      }

      if ("production" == "staging" || "sampleoperator" == "demo") {
         items.add(ExtraAboutItems.getConfigAboutItem(applicationContext))
      }
      // Version and package items are always added, and they come last in the list.
      items.add(ExtraAboutItems.getAppVersionAboutItem(applicationContext, "38.1.2"))
      items.add(ExtraAboutItems.getAppPackageAboutItem(applicationContext))
   }

   override fun setupNavigation(
      overlay: MutableMap<Int, MenuItem>
   ){
      // Writing to the overlay under the feedback menu id replaces any entry already stored for
      // that id.
      overlay[R.id.menu_feedback] = LinkItem {
         // The feedback URL is built inside the lambda, not when the item is created.
         FeedbackUtils.createFeedbackUrl(
               applicationContext,
               "NavigationDrawer"
         )
      }.apply {
         // Sets this item's position among the drawer items from its order value.
         order = 998
         iconRes = R.drawable.ic_nav_feedback
         extraIconRes = R.drawable.ic_nav_external_link
         extraIconDescription = str(R.string.content_description_external_link)
         title = str(R.string.give_feedback_title)
      }
   }

   /**
    * Each component is built from its init module method, which also fills that area's shared
    * constants.
    */
   override fun initComponents() {
      initMooseComponent()
      initPuffinComponent()
      initUserComponent()
      initEventsComponent()
      initAppComponent()
   }

   override fun setup() {
      // Runs after initComponents, because each step asks the components for UI modules or about
      // items.
      setupModules(frameworkComponent().uiModules())
      setupNavigation(frameworkComponent().navigationOverlay())
      setupAboutItems(appComponent().aboutItems())
      setupAppShortcuts(frameworkComponent().appShortcuts())
   }

   override fun onConfigurationChanged(newConfig: Configuration) {
      // The provider is replaced after super has applied the new configuration, so strings use the
      // updated locale.
      super.onConfigurationChanged(newConfig)
      AppLocale.localeProvider = ContextLocaleProvider(this)
   }

   override fun onCreate() {
      // These URLs are assigned before super.onCreate() so they are already in place for anything
      // it initialises.
      // The fensanix.apiUrl and fensanix.configUrl system properties point them elsewhere, such as
      // at the server stand-in.
      FrameworkConstants.apiUrl = System.getProperty("fensanix.apiUrl") ?: "https://sampleoperator.api.example"
      // Each URL falls back to the built-in default when its system property is not set.
      FrameworkConstants.configUrl = System.getProperty("fensanix.configUrl") ?: "https://sampleoperator.api.example/"
      super.onCreate()
      // Set before setup, since the about items and navigation titles it builds are looked up with
      // str().
      AppLocale.localeProvider = ContextLocaleProvider(applicationContext)
      initComponents()
      setup()
      // The maps renderer is requested only after setup, with the latest renderer and no callback.
      MapsInitializer.initialize(
         applicationContext,
         MapsInitializer.Renderer.LATEST,
         null
      )
      FrameworkConstants.defaultTracker = FirebaseTracker.getInstance(applicationContext)
      // The safe call leaves tracking uninitialised if no tracker instance is returned.
      FrameworkConstants.defaultTracker?.init()
      // postCreate is the last start-up step, after components, UI lists, maps and tracking are in
      // place.
      postCreate()
   }
}
