/*
 * Shows the user's favourite transit stops on a wearable, fetched through the paired phone.
 * `loadData` first checks for connected nodes. It then looks for a favourite-stops list already
 * stored in the Wearable data layer. If none is found, it sends a request to the phone and arms a
 * 10-second timeout. A list from either source goes to `populateStops`, which resolves each link
 * into a `Stop` through `stopsHelper` and switches the view state between loading, content and
 * error. Replies from the phone arrive as local broadcasts picked up by the two receivers.
 */
package com.fensanix.features.watch.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.wearable.activity.WearableActivity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.api.Stop
import com.fensanix.api.helper.StopsHelper
import com.fensanix.api.model.Link
import com.fensanix.features.watch.api.WatchDataListener
import com.fensanix.features.watch.api.WatchRequest
import com.fensanix.features.watch.api.helper.WatchConnectionHelper
import com.fensanix.features.watch.ui.adapter.FavouriteStopsAdapter
import com.fensanix.features.watch.utils.DataMapParcelableUtils
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.framework.util.viewState
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.WearableActivityFavouriteStopsBinding
import com.fensanix.moose.di.mooseComponent
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.Wearable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class FavouriteStopsWearableActivity : WearableActivity(), CoroutineScope by MainScope() {

    private lateinit var binding: WearableActivityFavouriteStopsBinding

    @Inject
    lateinit var stopsHelper: StopsHelper

    private val helper: WatchConnectionHelper by lazy { WatchConnectionHelper(this) }

    /**
     * The favourite links last handed to `populateStops`.
     */
    private var stopLinks = ArrayList<Link>()
    /**
     * Copy of `stopLinks` whose hrefs are sent to `stopsHelper`.
     */
    private val toLoad = ArrayList<Link>()
    /**
     * Resolved stops; the adapter is given this same list instance.
     */
    private val stops = ArrayList<Stop>()

    private val requestHandler = Handler()
    /**
     * Fires only if no stops or error broadcast cancels it first, ten seconds after a request is
     * sent.
     */
    private val requestTimeout = Runnable {
        setError(str(R.string.wear_communication_timeout_error))
    }

    private val adapter = FavouriteStopsAdapter()

    private val stateDelegate by lazy { ViewStateDelegate(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mooseComponent()
                .watchComponent()
                .inject(this)

        binding = WearableActivityFavouriteStopsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setAmbientEnabled()

        // Registered for the whole activity lifetime and unregistered in `onDestroy`, so a stop
        // list arriving while paused is still handled; the error receiver is only active between
        // `onResume` and `onPause`.
        ContextCompat.registerReceiver(this, handleStops, WatchDataListener.FAV_STOPS.intentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)

        // State ids: 4 = loading, 1 = content, 2 = error
        stateDelegate.states.apply {
            put(4, viewState {
                setViews(arrayListOf<View>(binding.common.progress))
            })
            put(1, viewState {
                setViews(arrayListOf<View>(binding.recycler))
            })
            put(2, viewState {
                setViews(arrayListOf<View>(binding.common.error, binding.common.retry))
            })
        }

        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(this)

        loadData()
    }

    override fun onResume() {
        super.onResume()

        ContextCompat.registerReceiver(this, handleError, WatchDataListener.ERROR.intentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        Tracker.currentPage(this)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(handleError)
    }

    internal fun loadData() {
        stateDelegate.setState(4)

        // Node lookup is asynchronous, so every UI change inside this callback is wrapped in
        // `runOnUiThread`.
        helper.nodes {
            if (it.isEmpty()) {
                runOnUiThread {
                    stateDelegate.setState(2)

                    binding.common.error.setText(R.string.no_devices)
                    binding.common.retry.setOnClickListener { loadData() }
                }
            } else {
                // Look for favourite stops already synced to the watch before asking the phone
                var cachedStops: ArrayList<Link>? = null
                // `Tasks.await` blocks the calling thread until the data items are returned, and
                // the library rejects it on the main thread.
                val dataItems = Tasks.await(Wearable.getDataClient(this)
                        .dataItems)
                // If several items match, the last one read wins because `cachedStops` is
                // overwritten each time.
                for (item in dataItems) {
                    try {
                        val uri = item.uri
                        if (WatchRequest.fromUri(uri) == WatchRequest.RESPONSE_FAV_STOPS) {
                            val dataMap = DataMapItem.fromDataItem(item).dataMap

                            val parcel = DataMapParcelableUtils.getParcelable(dataMap, "fav_stops", Bundle.CREATOR)
                                    ?: continue
                            // Without this class loader the nested `Link` parcelables could not be
                            // unmarshalled from the bundle.
                            parcel.classLoader = Link::class.java.classLoader
                            cachedStops = parcel.getParcelableArrayList<Link>("list") as ArrayList<Link>
                        }
                    } catch (e: Exception) {
                    }
                }
                // The data-item buffer must be released after iteration to free its resources.
                dataItems.release()

                if (cachedStops != null) {
                    runOnUiThread {
                        populateStops(cachedStops!!)
                    }
                } else {
                    // The timeout is posted before the request so that a very fast reply can still
                    // cancel it.
                    requestHandler.postDelayed(requestTimeout, 10000)

                    helper.sendRequestMessage(WatchRequest.REQUEST_FAV_STOPS)
                }
            }
        }
    }

    /**
     * Clears earlier results so a retry or a second broadcast does not add duplicate stops.
     */
    private fun populateStops(data: ArrayList<Link>) {
        stopLinks = data
        toLoad.clear()
        toLoad.addAll(stopLinks)
        stops.clear()
        adapter.stops.clear()

        loadAllStops()
    }

    /**
     * With no links to resolve, for example when the phone sends an empty list, this goes straight
     * to the empty branch and shows the no-favourites error.
     */
    internal fun loadAllStops() {
        if (toLoad.isNotEmpty()) {
            // Only the hrefs are sent; the results are appended to `stops` in the success
            // callback.
            stopsHelper.getStops(toLoad.map { it.href } as ArrayList<String>,
                    this,
                    { res ->
                        stops.addAll(res)
                        // The adapter and the activity share this list, so later `clear` calls on
                        // `stops` also empty the adapter's data.
                        adapter.stops = stops

                        // A request that succeeds but returns no stops is shown as the
                        // no-favourites error, not as an empty list.
                        if (stops.isNotEmpty()) {
                            stateDelegate.setState(1)
                        } else {
                            stateDelegate.setState(2)

                            binding.common.error.setText(R.string.no_favourite_stops)
                            binding.common.retry.setText(R.string.refresh)
                            binding.common.retry.setOnClickListener { loadData() }
                        }
                    },
                    {
                        // Any failure in resolving stops is reported as a network error with a
                        // retry button that restarts from `loadData`.
                        stateDelegate.setState(2)

                        binding.common.error.setText(R.string.network_error)
                        binding.common.retry.setOnClickListener { loadData() }
                    })
        } else {
            adapter.stops = stops

            if (stops.isNotEmpty()) {
                stateDelegate.setState(1)
            } else {
                stateDelegate.setState(2)

                binding.common.error.setText(R.string.no_favourite_stops)
                binding.common.retry.setText(R.string.refresh)
                binding.common.retry.setOnClickListener { loadData() }
            }
        }
    }

    /**
     * Shared by the timeout and the error receiver; a null message leaves the error text blank.
     */
    private fun setError(errorStr: String?) {
        stateDelegate.setState(2)

        binding.common.error.text = errorStr
        binding.common.retry.setText(R.string.common_retry)
        binding.common.retry.setOnClickListener { loadData() }
    }

    private val handleStops = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // Any reply, even one with a null intent, cancels the pending timeout.
            requestHandler.removeCallbacks(requestTimeout)

            if (intent != null) {
                val data = WatchDataListener.FAV_STOPS.data(intent) as ArrayList<Link>
                populateStops(data)
            }
        }

    }

    private val handleError = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            requestHandler.removeCallbacks(requestTimeout)

            if (intent != null) {
                // The phone's error text is read from the `message` extra.
                setError(intent.getStringExtra("message"))
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        // Removing the timeout keeps it from calling `setError` on a destroyed activity.
        requestHandler.removeCallbacks(requestTimeout)
        unregisterReceiver(handleStops)
        stateDelegate.disconnect()
        // Cancels the coroutines started in this activity's `MainScope`.
        cancel()
    }

}
