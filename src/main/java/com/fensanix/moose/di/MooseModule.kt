/*
 * Supplies the Dagger graph with feature UI modules, preference stores, Retrofit service
 * interfaces and the lines and disruptions repositories, and registers a JSON type adapter
 * whenever an instance is built. Context and Retrofit are taken as parameters but never provided
 * here, so the component must bind them elsewhere. Every service is created from the one injected
 * Retrofit, and the lines and disruptions sources are wrapped in repositories. Only the two
 * qualified providers are unscoped; the rest give one instance per component.
 */
package com.fensanix.moose.di

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup

import com.fensanix.api.helper.StopsApiService
import com.fensanix.api.helper.VehiclesApiService
import com.fensanix.api.preference.MapPreferences
import com.fensanix.api.preference.PromptPreferences
import com.fensanix.features.departureboard.di.DeparturesUiModule
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository
import com.fensanix.features.disruptions.api.source.DisruptionsDataSource
import com.fensanix.features.disruptions.di.DisruptionsUiModule
import com.fensanix.features.explore.api.BikeShareApiEmbeds
import com.fensanix.features.explore.api.adapter.BikeShareApiEmbedsJsonAdapter
import com.fensanix.features.explore.di.ExploreUiModule
import com.fensanix.features.favourites.api.helper.FavouritesApiService
import com.fensanix.features.favourites.api.preferences.FavouritesPreference
import com.fensanix.features.favourites.di.FavouritesUiModule
import com.fensanix.features.journeyplanner.api.helper.PlanApiService
import com.fensanix.features.journeyplanner.di.JourneyPlannerUiModule
import com.fensanix.features.linejourney.api.helper.JourneyApiService
import com.fensanix.features.linejourney.di.LineJourneyUiModule
import com.fensanix.features.lines.api.helper.LinesApiService
import com.fensanix.features.lines.api.repository.DefaultLinesRepository
import com.fensanix.features.lines.api.repository.LinesRepository
import com.fensanix.features.lines.api.source.LinesDataSource
import com.fensanix.features.lines.di.LinesUiModule
import com.fensanix.features.livebuses.di.LiveBusesUiModule
import com.fensanix.features.search.api.helper.SearchApiService
import com.fensanix.features.search.di.SearchUiModule
import com.fensanix.features.watch.di.WatchUiModule
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.di.FrameworkModule
import com.fensanix.framework.util.serialiser.JsonConverter
import com.fensanix.user.di.UserModule

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

/**
 * The UI module, preference and qualified providers are open so a subclass can override them,
 * while the Retrofit-based providers are final and cannot be replaced that way.
 */
@Module(includes = [ApiModule::class, FrameworkModule::class, UserModule::class])
open class MooseModule {

  /**
   * Runs on every construction and writes into the shared typeAdapters map keyed by
   * BikeShareApiEmbeds, replacing any earlier entry for that key, before any provider is called.
   */
  init {
    JsonConverter.typeAdapters[BikeShareApiEmbeds::class.java] = BikeShareApiEmbedsJsonAdapter()
  }

  /**
   * Returns a factory, not a view: each call builds a new empty View from the parent's context
   * without adding it to the parent.
   */
  @Provides
  @TicketAdvertViewProvider
  open fun providesTicketAdvertViewProvider(): (ViewGroup) -> View? = { parent -> View(parent.context) }

  /**
   * The qualifier keeps this private file apart from other SharedPreferences bindings; though
   * unscoped, Android returns the same object for the same file name within a process.
   */
  @Provides
  @FavouriteSharedPreferences
  open fun providesFavouriteSharedPreferences(context: Context): SharedPreferences =
      context.getSharedPreferences("com.wearebase.moose.mooseui.favourites_sync", Context.MODE_PRIVATE)

  /**
   * Each feature UI module below is built once per component from the Context and shared by every
   * injection site.
   */
  @Provides
  @Singleton
  open fun providesDeparturesUiModule(context: Context) = DeparturesUiModule(context)

  @Provides
  @Singleton
  open fun providesDisruptionsUiModule(context: Context) = DisruptionsUiModule(context)

  @Provides
  @Singleton
  open fun providesExploreUiModule(context: Context) = ExploreUiModule(context)

  @Provides
  @Singleton
  open fun providesFavouritesUiModule(context: Context) = FavouritesUiModule(context)

  @Provides
  @Singleton
  open fun providesJourneyPlannerUiModule(context: Context) = JourneyPlannerUiModule(context)

  @Provides
  @Singleton
  open fun providesLineJourneyUiModule(context: Context) = LineJourneyUiModule(context)

  @Provides
  @Singleton
  open fun providesLinesUiModule(context: Context) = LinesUiModule(context)

  @Provides
  @Singleton
  open fun providesLiveBusesUiModule(context: Context) = LiveBusesUiModule(context)

  @Provides
  @Singleton
  open fun providesSearchUiModule(context: Context) = SearchUiModule(context)

  @Provides
  @Singleton
  open fun providesWatchUiModule(context: Context) = WatchUiModule(context)

  /**
   * Takes the qualified favourites preferences, so it reads and writes that named file rather than
   * any other SharedPreferences.
   */
  @Provides
  @Singleton
  open fun provideFavouritesPreferences(
      @FavouriteSharedPreferences prefs: SharedPreferences
  ) = FavouritesPreference(prefs)

  @Provides
  @Singleton
  open fun provideMapPreferences(context: Context) = MapPreferences(context)

  @Provides
  @Singleton
  open fun providePromptPreferences(context: Context) = PromptPreferences(context)

  /**
   * Retrofit.create generates an implementation of the interface; as singletons, every consumer
   * shares one instance built from the same Retrofit.
   */
  @Provides
  @Singleton
  fun providesJourneyApiService(retrofit: Retrofit): JourneyApiService =
      retrofit.create(JourneyApiService::class.java)

  @Provides
  @Singleton
  fun providesFavouritesApiService(retrofit: Retrofit): FavouritesApiService =
    retrofit.create(FavouritesApiService::class.java)

  @Provides
  @Singleton
  fun providesStopsApiService(retrofit: Retrofit): StopsApiService =
    retrofit.create(StopsApiService::class.java)

  @Provides
  @Singleton
  fun providesPlanApiService(retrofit: Retrofit): PlanApiService =
      retrofit.create(PlanApiService::class.java)

  @Provides
  @Singleton
  fun providesLinesApiService(retrofit: Retrofit): LinesApiService =
    retrofit.create(LinesApiService::class.java)

  @Provides
  @Singleton
  fun providesVehiclesApiService(retrofit: Retrofit): VehiclesApiService =
    retrofit.create(VehiclesApiService::class.java)

  @Provides
  @Singleton
  fun providesSearchApiService(retrofit: Retrofit): SearchApiService =
      retrofit.create(SearchApiService::class.java)

  /**
   * This source is itself a Retrofit interface; the next provider wraps it, so LinesRepository
   * consumers get DefaultLinesRepository over it.
   */
  @Provides
  @Singleton
  fun providesLinesDataSource(retrofit: Retrofit): LinesDataSource =
    retrofit.create(LinesDataSource::class.java)

  @Provides
  @Singleton
  fun providesLinesRepository(dataSource: LinesDataSource): LinesRepository =
      DefaultLinesRepository(dataSource)

  /**
   * Same pattern as lines: this Retrofit-created source is handed to a single
   * DisruptionsRepository.
   */
  @Provides
  @Singleton
  fun providesDisruptionsApiDataSource(retrofit: Retrofit): DisruptionsDataSource =
    retrofit.create(DisruptionsDataSource::class.java)

  @Provides
  @Singleton
  fun providesDisruptionsRepository(remoteDataSource: DisruptionsDataSource
  ): DisruptionsRepository = DisruptionsRepository(remoteDataSource)
}
