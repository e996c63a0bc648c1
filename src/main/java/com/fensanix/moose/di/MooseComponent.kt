/*
 * Defines the app-wide Dagger singleton graph, built from MooseModule with the Android Context
 * bound through its builder. Feature code gets feature components, UI modules, preferences and a
 * ticket advert view factory from it through provision methods. Activities, a service and a view
 * that Android creates itself get their fields filled through the inject overloads. The Builder
 * takes the context and the module before build creates the graph.
 */
package com.fensanix.moose.di

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.fensanix.api.preference.MapPreferences
import com.fensanix.api.preference.PromptPreferences
import com.fensanix.features.departureboard.di.DeparturesComponent
import com.fensanix.features.departureboard.di.DeparturesUiModule
import com.fensanix.features.disruptions.di.DisruptionsComponent
import com.fensanix.features.disruptions.di.DisruptionsUiModule
import com.fensanix.features.explore.di.ExploreComponent
import com.fensanix.features.explore.di.ExploreUiModule
import com.fensanix.features.favourites.di.FavouritesComponent
import com.fensanix.features.favourites.di.FavouritesUiModule
import com.fensanix.features.journeyplanner.di.JourneyPlannerComponent
import com.fensanix.features.journeyplanner.di.JourneyPlannerUiModule
import com.fensanix.features.linejourney.di.LineJourneyComponent
import com.fensanix.features.linejourney.di.LineJourneyUiModule
import com.fensanix.features.lines.di.LinesComponent
import com.fensanix.features.lines.di.LinesUiModule
import com.fensanix.features.livebuses.di.LiveBusesComponent
import com.fensanix.features.livebuses.di.LiveBusesUiModule
import com.fensanix.features.search.di.SearchComponent
import com.fensanix.features.search.di.SearchUiModule
import com.fensanix.features.watch.di.WatchComponent
import com.fensanix.features.watch.di.WatchUiModule
import com.fensanix.moose.ui.notifications.DestinationSuccessActivity
import com.fensanix.moose.ui.notifications.MooseGeoFencesReceiverService
import com.fensanix.moose.ui.widget.favouritestop.FavouriteStopWidgetConfigureActivity
import com.fensanix.moose.ui.widget.savedjourney.SavedJourneyWidgetConfigureActivity
import com.fensanix.moose.ui.widget.timetable.FavouriteTimetableWidgetConfigureActivity
import com.fensanix.moose.view.LineTextView

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(
    modules = [MooseModule::class]
)
interface MooseComponent {

    /**
     * This returns a Builder, so callers can set ExploreComponent's inputs before building it. The
     * feature components below come back ready to use.
     */
    val exploreComponentBuilder: ExploreComponent.Builder

    fun exploreUiModule(): ExploreUiModule
    fun departuresComponent(): DeparturesComponent
    fun searchComponent(): SearchComponent
    fun favouritesComponent(): FavouritesComponent
    fun watchComponent(): WatchComponent
    fun liveBusesComponent(): LiveBusesComponent
    fun linesComponent(): LinesComponent
    fun lineJourneyComponent(): LineJourneyComponent
    fun journeyPlannerComponent(): JourneyPlannerComponent
    fun disruptionsComponent(): DisruptionsComponent

    fun departuresUiModule(): DeparturesUiModule
    fun journeyPlannerUiModule(): JourneyPlannerUiModule
    fun favouritesUiModule(): FavouritesUiModule
    fun watchUiModule(): WatchUiModule
    fun liveBusesUiModule(): LiveBusesUiModule
    fun linesUiModule(): LinesUiModule
    fun lineJourneyUiModule(): LineJourneyUiModule
    fun searchUiModule(): SearchUiModule
    fun disruptionsUiModule(): DisruptionsUiModule

    fun promptPreferences(): PromptPreferences
    fun mapPreferences(): MapPreferences
    /**
     * The qualifier picks out this function-typed binding. The function takes the parent
     * ViewGroup, and a null result means there is no advert view to show.
     */
    @TicketAdvertViewProvider fun ticketAdvertViewProvider(): (parent: ViewGroup) -> View?

    fun inject(destinationSuccessActivity: DestinationSuccessActivity)
    fun inject(mooseGeoFencesReceiverService: MooseGeoFencesReceiverService)
    fun inject(widgetConfigureActivity: FavouriteStopWidgetConfigureActivity)
    fun inject(widgetConfigureActivity: SavedJourneyWidgetConfigureActivity)
    fun inject(widgetConfigureActivity: FavouriteTimetableWidgetConfigureActivity)
    /**
     * A view must make this call on itself; until it does, its injected fields stay unset.
     */
    fun inject(lineTextView: LineTextView)

    @Component.Builder
    interface Builder {
        // @BindsInstance makes this Context injectable anywhere in the graph without a module
        // providing it.
        fun context(@BindsInstance context: Context): Builder
        // Lets the caller pass in a MooseModule instance that it has already configured, instead
        // of one Dagger creates.
        fun mooseModule(mooseModule: MooseModule): Builder
        // Returns the finished graph. Create it once and keep it, because each build makes a new
        // set of singletons.
        fun build(): MooseComponent
    }
}
