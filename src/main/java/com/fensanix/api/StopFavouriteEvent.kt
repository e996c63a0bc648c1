package com.fensanix.api

/** Published on FlowBus when a stop is favourited (true) or no longer a favourite (false). */
class StopFavouriteEvent(val stop: Stop, val isFavourite: Boolean)
