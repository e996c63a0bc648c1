/*
 * Keeps the full line list from LineHelper but exposes only the lines the favourites repository
 * marks as favourite, plus a dialog for choosing them. loadLines fetches the list once, then
 * reports through toggleCallback whether live buses are enabled and lines exist. displayDialog
 * needs the list loaded first: on the first call it only starts loading, and the dialog appears on
 * a later call. Each change made in the dialog goes to the repository and reports availability
 * again based on the favourite lines.
 */
package com.fensanix.features.explore.api.provider

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.fensanix.api.preference.MapPreferences
import com.fensanix.features.explore.ui.dialog.FavouriteLinesDialogFragment
import com.fensanix.features.favourites.api.repository.FavouritesRepository
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.api.helper.LineHelper
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.util.inflate
import com.fensanix.framework.util.isReady
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.util.toLink
import com.fensanix.moose.R
import com.fensanix.moose.util.toAbs

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope

@FeatureScope
class FavouritesUiLinesProvider @Inject constructor(
    val linesHelper: LineHelper,
    val mapPrefs: MapPreferences,
    val favouritesRepository: FavouritesRepository
) : LinesProvider() {

  private var linesLoaded = false
  private val lines = arrayListOf<Line>()
  
  /**
   * Rebuilt on each call from the cached lines, so it reflects favourite changes at once; it is
   * empty until loadLines has succeeded.
   */
  override fun provideLines(): ArrayList<Line> {
    val favLines = arrayListOf<Line>()
    lines.forEach {
      if (favouritesRepository.isFavourite(it.href)) {
        favLines.add(it)
      }
    }
    return favLines
  }

  override fun isNotEmpty(): Boolean {
    return provideLines().isNotEmpty()
  }

  override fun loadLines(scope: CoroutineScope) {
      if (!linesLoaded) {
          linesHelper.getLines(scope, {
              linesLoaded = true
              lines.clear()
              lines.addAll(it.embeds?.lines ?: arrayListOf())
              // This report counts all loaded lines, whereas the dialog callbacks count only
              // favourites through isNotEmpty.
              toggleCallback(mapPrefs.isLiveBusesEnabled && !lines.isEmpty())
          })
      } else {
          toggleCallback(mapPrefs.isLiveBusesEnabled && !lines.isEmpty())
      }
  }

  override fun provideUi(container: View) {
    inflate(container, R.layout.include_live_buses_layout, true)
    container.setVisible(true)
  }
  
  override fun displayDialog(activity: AppCompatActivity) {
    if (!activity.isReady) {
      return
    }
    
    val settingsDialog: () -> Unit = {
      val favouriteLineHrefs = favouritesRepository.getFavourites().lines.map { it.href }
      val selectedLines = arrayListOf<Line>()
      
      favouriteLineHrefs.forEach { hrefAbs ->
        lines.firstOrNull { it.href.toLink().toAbs().href == hrefAbs }?.let {
          selectedLines.add(it)
        }
      }
      
      FavouriteLinesDialogFragment
        .newInstance(lines, selectedLines)
        .apply {
          setFavouriteCallback { line, favourite ->
            if (favourite) favouritesRepository.favourite(line) else favouritesRepository.unfavourite(line)
            toggleCallback(mapPrefs.isLiveBusesEnabled && isNotEmpty())
          }
          setDismissListener { _ ->
            toggleCallback(mapPrefs.isLiveBusesEnabled && isNotEmpty())
          }
      }.show(activity.supportFragmentManager, "live-buses-config")
    }
    
    // No dialog is shown on this path; the caller must call again once loading has finished.
    if (!linesLoaded) {
      loadLines(activity.lifecycleScope)
    } else {
      settingsDialog.invoke()
    }
  }
}
