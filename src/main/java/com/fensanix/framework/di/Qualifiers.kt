package com.fensanix.framework.di

import javax.inject.Qualifier
import javax.inject.Scope

/** The registered UI modules. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class UiModules

/** The drawer's items, keyed by item id. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NavItems

/** The app shortcuts. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AppShortcut

/** Drawer items that the application adds over the modules' items. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NavOverlay

/** The current config, and the Retrofit that fetches it. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AppConfig

/** The application context. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AppContext

/** The application-wide coroutine scope. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SharedAppScope

/** The About (Settings) items. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AboutItems

/** One instance per feature component. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FeatureScope
