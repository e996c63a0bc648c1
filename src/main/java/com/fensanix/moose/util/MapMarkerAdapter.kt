/*
 * Shows items of one type as markers on a Google map, tagging each marker with its item and
 * matching markers to items through itemIdentifier. Item changes in updateItemSet, and camera idle
 * events, flow into refreshOverlays. It launches one coroutine per loaded item in coroutineScope
 * and tracks it in pendingRenders by identifier, cancelling it when a newer render or a removal
 * replaces it. Marker creation, and list removal inside those coroutines, run on Dispatchers.Main.
 * Most methods do nothing until connect supplies a map, and selection survives refreshes because
 * it is matched by identifier.
 */
package com.fensanix.moose.util

import android.content.Context
import com.fensanix.framework.util.visibleBounds
import com.fensanix.framework.util.zoomTo
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapMarkerAdapter<ObjectType>
  (
  val coroutineScope: CoroutineScope,
  val markerUpdater: (Marker, ObjectType, LatLng, Boolean, Boolean) -> Unit,
  val markerSelected: (Marker?, Marker?, ObjectType?) -> Unit,
  val itemLocationProvider: (ObjectType) -> LatLng?,
  val itemIdentifier: (ObjectType) -> Any?,
  val itemType: Class<ObjectType>
) {
  private var map: GoogleMap? = null
  private var context: Context? = null

  private val coroutineContext = Job() + Executors.newSingleThreadExecutor().asCoroutineDispatcher()

  /**
   * Markers currently placed on the map; a marker belongs to this adapter only when its tag is an
   * instance of itemType.
   */
  val visibleMarkers = arrayListOf<Marker>()
  /**
   * Keyed by itemIdentifier; every path that adds a job for an id first cancels and removes the
   * previous one, so an id has at most one live render.
   */
  val pendingRenders = hashMapOf<Any?, Job>()

  /**
   * Kept unique per identifier because updateItemSet replaces a matching entry in place rather
   * than appending.
   */
  val loadedItems = arrayListOf<ObjectType>()

  var selectedMarker: Marker? = null
  var defaultZIndex = 0f
  var lastBearing = 0f

  var retainHiddenItems = true
  var recycleItems = true

  /**
   * -1 disables the limit; with 14, markers below zoom 14 are hidden except the selected one.
   */
  var minimumZoom = -1
  /**
   * When true, markers are shown regardless of whether they fall inside the viewport.
   */
  var renderAll = false

  var mapViewportPadding = 100f

  internal val emptyMarker: BitmapDescriptor
    get() = BitmapDescriptorUtils.empty()

  fun connect(map: GoogleMap, context: Context) {
    this.context = context
    this.map = map
  }

  fun disconnect() {
    this.context = null
    this.map = null
  }

  fun onMapClick(latLng: LatLng) {}

  fun onMapLongClick(latLng: LatLng) {}

  /**
   * Re-renders only when the bearing moved at least 10 degrees since the last re-render: with
   * lastBearing 0, bearing 7 is skipped, while 12 updates markers and stores 12, so slow turns add
   * up until they cross the threshold.
   */
  fun onCameraMove(viewport: LatLngBounds, zoom: Float, bearing: Float) {
    if (abs(lastBearing - bearing) < 10) {
      // minimum threshold to require re-rendering
      return
    }

    lastBearing = bearing

    visibleMarkers.forEach { marker ->
      if (marker.tag != null && marker.tag?.javaClass == itemType) {
        // Passes created = false because these markers already exist; only the selected flag and
        // bearing-dependent state change here.
        markerUpdater(
          marker,
          marker.tag as ObjectType,
          marker.position,
          marker == selectedMarker,
          false
        )
      }
    }
  }

  /**
   * With recycleItems off, camera moves never add or drop markers; below minimumZoom markers are
   * cleared instead of refreshed.
   */
  fun onCameraIdle(viewport: LatLngBounds, zoom: Float, bearing: Float) {
    if (!recycleItems) {
      return
    }

    if (zoom < minimumZoom && minimumZoom != -1) {
      clearMarkers(viewport)
    } else {
      refreshOverlays(viewport)
    }
  }

  /**
   * Pending renders are cancelled even without a map, but markers and items are only dropped when
   * a map is connected.
   */
  fun clearAll(includeSelected: Boolean = true) {
    pendingRenders.forEach { (_, job) ->
      job.cancelChildren()
      job.cancel()
    }

    pendingRenders.clear()

    map?.apply {
      visibleMarkers.removeAll { marker ->
        var removed = false

        if (marker != selectedMarker || includeSelected) {
          marker.remove()
          removed = true
        }

        return@removeAll removed
      }

      // With includeSelected true, selected is always false, so every item is removed; otherwise
      // only the item matching the selected marker's identifier survives.
      loadedItems.removeAll { item ->
        val selected = !includeSelected
          && (
          selectedMarker?.tag != null
            && (
            selectedMarker?.tag?.javaClass == itemType
              && (itemIdentifier(selectedMarker?.tag as ObjectType) == itemIdentifier(item))
            )
          )

        return@removeAll !selected
      }

      if (includeSelected) {
        selectedMarker = null
      }
    }
  }

  /**
   * Hides markers that are below minimumZoom or outside the viewport (unless renderAll), but never
   * the selected marker, and cancels their pending render so it cannot re-add them.
   */
  fun clearMarkers(viewport: LatLngBounds) {
    map?.apply {
      val zoom = cameraPosition.zoom

      visibleMarkers.removeAll { marker ->
        val hide = (
          (minimumZoom != -1 && zoom < minimumZoom)
            || (!viewport.contains(marker.position) && !renderAll)
          ) && marker != selectedMarker

        if (hide) {
          if (marker.tag != null) {
            val itemId = itemIdentifier(marker.tag as ObjectType)
            pendingRenders[itemId]?.cancelChildren()
            pendingRenders[itemId]?.cancel()
            pendingRenders.remove(itemId)
          }

          marker.remove()
        }

        return@removeAll hide
      }
    }
  }

  fun markerClick(marker: Marker?): Marker? {
    // Returns null for markers this adapter does not own, so the caller can handle them; without
    // context or map the marker is returned unselected.
    if (marker?.tag == null || marker.tag?.javaClass != itemType) return null
    val context = this.context ?: return marker
    val map = this.map ?: return marker

    selectedMarker?.zIndex = defaultZIndex
    // Called before selectedMarker is replaced, so the callback receives the previous and the new
    // marker.
    markerSelected(selectedMarker, marker, marker.tag as? ObjectType)

    selectedMarker = marker
    selectedMarker?.apply {
      zIndex = 100f

      // Zooms in to at least 17: from zoom 12 the camera goes to 17, from 18 it stays at 18.
      val zoom = if (map.cameraPosition.zoom < 17f) {
        17f
      } else {
        map.cameraPosition.zoom
      }

      map.zoomTo(position, zoom)
    }

    return marker
  }

  fun findMarkerForItem(item: ObjectType): Marker? {
    return visibleMarkers
      .firstOrNull { marker ->
        marker.tag != null
          && (
          marker.tag?.javaClass == itemType
            && (itemIdentifier(item) == itemIdentifier(marker.tag as ObjectType))
          )
      }
  }

  fun deselectMarker(marker: Marker? = selectedMarker) {
    if (marker?.tag == null || marker.tag?.javaClass != itemType) return
    val context = this.context ?: return
    val map = this.map ?: return
    marker.zIndex = defaultZIndex
    // Reports the current selection as the old marker with null new marker and item; nothing
    // happens unless context and map are connected.
    markerSelected(selectedMarker, null, null)

    selectedMarker = null
  }

  fun updateItemSet(newItems: List<ObjectType>) {
    map?.apply {
      val bounds = visibleBounds(mapViewportPadding)
      val bearing = cameraPosition.bearing
      val zoom = cameraPosition.zoom

      // When hidden items are not retained, the list ends up holding only newItems; a duplicate id
      // within newItems replaces the earlier one.
      if (!retainHiddenItems) {
        loadedItems.clear()
      }

      newItems.forEach { item ->
        val index = loadedItems.indexOfFirst { existingItem ->
          itemIdentifier(existingItem) == itemIdentifier(item)
        }

        if (index > -1) {
          loadedItems[index] = item
        } else {
          loadedItems.add(item)
        }
      }

      // Drops markers whose item identifier is no longer loaded, together with any render still
      // pending for it.
      visibleMarkers.removeAll { marker ->
        var remove = false

        if (marker.tag != null && marker.tag?.javaClass == itemType) {
          // this is a marker we may need to clear
          val linkedItemId = itemIdentifier(marker.tag as ObjectType)
          val linkedItemStillExists = loadedItems.any { item ->
            itemIdentifier(item) == linkedItemId
          }

          if (!linkedItemStillExists) {
            remove = true

            // clear our pending, marker, and filter out any that were pending removal
            pendingRenders[linkedItemId]?.cancelChildren()
            pendingRenders[linkedItemId]?.cancel()
            pendingRenders.remove(linkedItemId)

            marker.remove()
          }
        }

        return@removeAll remove
      }

      refreshOverlays(bounds)
    }
  }

  fun requestRender() {
    map?.apply {
      refreshOverlays(visibleBounds(mapViewportPadding))
    }
  }

  /**
   * Re-evaluates every loaded item, not only changed ones, cancelling each previous job before
   * launching a new one.
   */
  fun refreshOverlays(
    currentBounds: LatLngBounds
  ) {
    map?.apply {
      val zoom = cameraPosition.zoom

      loadedItems.forEachIndexed { itemIndex, item ->
        val id = itemIdentifier(item)

        pendingRenders[id]?.cancelChildren()
        pendingRenders[id]?.cancel()
        pendingRenders.remove(id)
        pendingRenders[id] = coroutineScope.launch {
          // Items without a location get no marker, and an existing marker for them is left as it
          // is.
          val location = itemLocationProvider(item) ?: return@launch

          // only re-render markers that are
          // a) within the visible bounds or
          var overlay = visibleMarkers.firstOrNull { marker ->
            marker.tag != null &&
              (
                marker.tag?.javaClass == itemType
                  && (itemIdentifier(marker.tag as ObjectType) == id)
                )
          }

          // Shown items wait 10 ms per list position, so the item at index 4 starts after 40 ms,
          // spreading marker work over time.
          if (((currentBounds.contains(location) || renderAll)
              // b) at or above the minimum zoom
              && (minimumZoom == -1 || zoom >= minimumZoom))
            // c) are currently selected
            || (overlay != null && overlay == selectedMarker)
          ) {
            // staggered load
            delay(10 * itemIndex.toLong())
          } else if (overlay != null && overlay != selectedMarker) {
            // otherwise, remove any overlays (markers) we may need to
            overlay.remove()
            withContext(Dispatchers.Main) { visibleMarkers.remove(overlay) }
            return@launch
          } else {
            // there are no overlays to remove
            return@launch
          }

          // Selection is matched by identifier, so an updated item object keeps the selection its
          // older marker had.
          val selected = selectedMarker?.tag != null
            && (
              selectedMarker?.tag?.javaClass == itemType
                && (itemIdentifier(selectedMarker?.tag as ObjectType) == (id ?: false))
              )

          var created = false

          // New markers start with the empty icon; created tells markerUpdater this marker was
          // just added.
          withContext(Dispatchers.Main) {
            if (overlay == null) {
              overlay = addMarker(
                MarkerOptions()
                  .position(location)
                  .icon(emptyMarker)
              )

              visibleMarkers.add(overlay!!)
              created = true
            }

            overlay?.apply {
              tag = item
              position = location
            }
          }


          // Re-points selectedMarker at this overlay so selection follows the item's current
          // marker.
          if (selected) {
            // in case our selected marker has changed
            selectedMarker = overlay
          }

          markerUpdater(overlay!!, item, location, selected, created)
        }
      }
    }
  }
}
