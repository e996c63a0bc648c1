package com.fensanix.features.linejourney.api

import com.fensanix.api.Stop

/*
 * The events that the line journey screen's activity, map and stop list pass to each other over
 * FlowBus.
 */

/** The journey was loaded: the pinned form the screen keeps and the journey as served. */
class JourneyRetrievedEvent(val pinnedJourney: PinnedLineJourney, val journey: Journey)

/** The stop the journey was opened from was loaded. */
class StopRetrievedEvent(val stop: Stop)

/** A stop was tapped in the list. */
class ListStopVisitSelectedEvent(val visit: PinnedLineStopVisit)

/** A stop marker was tapped on the map. */
class MapStopVisitSelectedEvent(val visit: PinnedLineStopVisit)

/** The map's stop selection was cleared by a tap elsewhere on the map. */
class MapStopVisitSelectionRemovedEvent

/** The pinned journey or its alerts changed; views showing them redraw. */
class RefreshEvent

/**
 * A destination alert was asked for (isAddNotification) or dropped (isDeleteNotification) on a
 * stop visit of the journey.
 */
class NotificationSelectedEvent(
    val journey: PinnedLineJourney?,
    val visit: PinnedLineStopVisit,
    val isAddNotification: Boolean,
    val isDeleteNotification: Boolean
)
