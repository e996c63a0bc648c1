/*
 * Shows the coverages returned by an API as a list, next to a map that draws each coverage's area
 * as a clickable polygon. onCreate ties views to view states, sets up the recycler and calls
 * loadFromApi. On success, loadFromApi resets shapes and shapesLoaded, fills the adapter and calls
 * setupUi. setupUi connects the map and sends one shape request per coverage, and once no coverage
 * is flagged false in shapesLoaded, the camera zooms to the combined bounds. Tapping a polygon
 * adds an invisible marker whose info window shows the coverage name.
 */
package com.fensanix.features.coverage.ui.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.api.helper.ShapeHelper
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.features.coverage.api.helpers.CoverageHelper
import com.fensanix.features.coverage.ui.adapter.CoveragesAdapter
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.alpha
import com.fensanix.framework.util.asColourInt
import com.fensanix.framework.util.asPolygonOptions
import com.fensanix.framework.util.getOrInitMapFragment
import com.fensanix.framework.util.helper.MapHelper
import com.fensanix.framework.util.removeAllItemDecorations
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.zoomTo
import com.fensanix.framework.view.divider.BottomShadowDivider
import com.fensanix.framework.view.divider.SomeDividerItemDecoration
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityCoverageListBinding
import com.fensanix.puffin.di.puffinComponent
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import javax.inject.Inject

class CoverageListActivity : BaseActivity() {

    override val binding: ActivityCoverageListBinding by ViewBindingPropertyDelegate(this, ActivityCoverageListBinding::inflate)

    @Inject
    lateinit var coverageHelper: CoverageHelper

    @Inject
    lateinit var shapeHelper: ShapeHelper

    // Is the coverage list loaded?
    private var loaded = false

    private val viewDelegate: ViewStateDelegate by lazy { ViewStateDelegate(this) }
    private val mapHelper = MapHelper()
    private var adapter = CoveragesAdapter()

    /**
     * Polygons added to the map. The error path checks them so it only builds bounds if some
     * points were included.
     */
    val shapes = ArrayList<Polygon>()
    /**
     * Holds one flag per coverage, false until its shape request has finished. Its keys also
     * decide which shapes setupUi requests.
     */
    val shapesLoaded = HashMap<Coverage, Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        puffinComponent().coverageComponent().inject(this)
        setDisplayUp(true)

        // The empty view and the list are shown only after loading, split by whether the adapter
        // has any items.
        viewDelegate.addViewStateViewsWithQuery(6, arrayListOf(binding.emptyView)) {
            loaded && adapter.itemCount == 0
        }
        viewDelegate.addViewStateViewsWithQuery(1, arrayListOf(binding.listContainer)) {
            loaded && adapter.itemCount > 0
        }
        // State 4 is set while the request runs, and state 2 is set by both error callbacks.
        viewDelegate.addViewStateViewsWithQuery(4, arrayListOf(binding.progressBar))
        viewDelegate.addViewStateViewsWithQuery(2, arrayListOf(binding.errorState.root))

        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.removeAllItemDecorations()
        // Draws a divider under every item except the last. With 3 items, only positions 0 and 1
        // get one.
        binding.recycler.addItemDecoration(SomeDividerItemDecoration(this) { position, _, adapter ->
            position < adapter.itemCount - 1
        })
        binding.recycler.addItemDecoration(BottomShadowDivider(this))

        loadFromApi()
    }

    private fun loadFromApi() {
        // A second call after a successful load does not fetch again.
        if(!loaded) {
            viewDelegate.setState(4)
            // A response without embeds returns with no changes. Otherwise the maps are cleared
            // before refilling, so no entries remain from an earlier load. loaded must be true
            // before setState() and setupUi() run, because the queries registered in onCreate read
            // it.
            coverageHelper.getCoverages(
                lifecycleScope,
                retrieved = { coverages ->
                    if(coverages.embeds == null) return@getCoverages
                    shapes.clear()
                    shapesLoaded.clear()
                    shapesLoaded.putAll(coverages.embeds!!.coverage.associateWith { false })
                    adapter.setItems(coverages.embeds!!.coverage)
                    loaded = true
                    viewDelegate.setState()

                    setupUi()
                },
                retrieveError = { _, _ ->
                    viewDelegate.setState(2)
                },
                networkError = { viewDelegate.setState(2) }
            )
        }
    }

    private fun setupUi() {
        mapHelper.connect(getOrInitMapFragment(R.id.fragment_holder)) { map ->
            val bounds = LatLngBounds.builder()
            // Gathers the points of every polygon drawn by any shape callback, so the final zoom
            // covers all coverages.
            map.setOnPolygonClickListener { polygon ->
                val polygonBounds = LatLngBounds.builder()
                polygon.points.forEach { polygonBounds.include(it) }
                val builtBounds = polygonBounds.build()
                // The marker sits at the north edge of the polygon, halfway between its
                // longitudes. Longitudes 10 and 20 give 15. Alpha 0 hides the marker, leaving only
                // its info window.
                val position = MarkerOptions()
                    .alpha(0F)
                    .infoWindowAnchor(0.6F, 1F)
                    // Anchor the invisible marker at the top centre of the polygon's bounds
                    .position(
                        LatLng(builtBounds.northeast.latitude, (builtBounds.northeast.longitude + builtBounds.southwest.longitude) / 2)
                    )
                // Every polygon added below gets its coverage as its tag, so this cast matches
                // them.
                val selectedCoverage = polygon.tag as Coverage
                val marker = map.addMarker(position.title(selectedCoverage.name))
                marker?.showInfoWindow()
            }

            // Each coverage's shape comes from its self link with "/area" appended.
            shapesLoaded.forEach { (coverage, _) ->
                shapeHelper.getShapes(
                    coverage.links.self.href + "/area",
                    lifecycleScope,
                    retrieved = { shape ->
                        shape.asPolygonOptions().forEach { option ->
                            val colour = (coverage.colors.background?.asColourInt())
                                ?: R.attr.accent_primary.resolveColor(this@CoverageListActivity)
                            option.fillColor(colour.alpha(127))
                            option.strokeColor(colour)
                            option.strokeWidth(5F)
                            option.points.forEach { bounds.include(it) }
                            val polygon = map.addPolygon(option)
                            polygon.tag = coverage
                            polygon.isClickable = true
                            shapes.add(polygon)
                            shapesLoaded[coverage] = true
                        }
                        if (!shapesLoaded.values.contains(false)) {
                            map.zoomTo(bounds.build())
                        }
                    },
                    retrieveError = { _, _ ->
                        shapesLoaded[coverage] = true
                        if (!shapesLoaded.values.contains(false) && shapes.any { it.points.isNotEmpty() }) {
                            map.zoomTo(bounds.build())
                        }
                    }
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnects the view delegate when the activity is destroyed.
        viewDelegate.disconnect()
    }

}
