/*
 * Shows the upcoming departures for one stop on a watch and reloads them on a countdown. onCreate
 * takes the stop from the launch intent or saved state, registers three view states, shows the
 * loading state and calls loadData. A successful load shows the list and posts timerRunnable,
 * which lowers timerProgress until it runs out and then calls loadData again. onPause and onResume
 * toggle timerCancelled, which idles the countdown rather than ending it; onDestroy removes the
 * runnable and cancels the coroutine scope.
 */
package com.fensanix.features.watch.ui.activity

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.support.wearable.activity.WearableActivity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.Stop
import com.fensanix.api.StopVisit
import com.fensanix.api.helper.StopsHelper
import com.fensanix.features.watch.api.helper.WatchConnectionHelper
import com.fensanix.features.watch.ui.adapter.StopVisitsAdapter
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.isReady
import com.fensanix.framework.util.viewState
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.WearableActivityStopDeparturesBinding
import com.fensanix.moose.di.mooseComponent
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class StopDeparturesWearableActivity : WearableActivity(), CoroutineScope by MainScope() {

    private lateinit var binding: WearableActivityStopDeparturesBinding
    private lateinit var stop: Stop

    @Inject
    lateinit var stopsHelper: StopsHelper
    private val helper by lazy { WatchConnectionHelper(this@StopDeparturesWearableActivity) }
    /**
     * Set in onPause and cleared in onResume; while true the runnable keeps re-posting every 500
     * ms without touching the progress.
     */
    private var timerCancelled = false

    private var stopVisits: ArrayList<StopVisit> = arrayListOf()
    private val adapter: StopVisitsAdapter = StopVisitsAdapter()
    private val stateDelegate: ViewStateDelegate by lazy { ViewStateDelegate(this@StopDeparturesWearableActivity) }

    private val handler = Handler()

    // Counts the progress bar down every 100 ms and reloads the departures when it runs out
    private val timerRunnable: Runnable = Runnable {
        if (timerCancelled) {
            handler.postDelayed(timerRunnable, 500)
            return@Runnable
        }
        // Returning here skips the re-post, so the countdown stays stopped until populateVisits
        // posts it again.
        if (!isReady) return@Runnable

        val progress = binding.timerProgress.progress
        // Starting from 2000 and taking 10 every 100 ms, the 199th step leaves 10, so the next
        // step reaches 0 and reloads after about 20 seconds.
        val nextProgress = progress - 10
        if (nextProgress > 0) {
            binding.timerProgress.progress = nextProgress
            handler.postDelayed(timerRunnable, 100)
        } else {
            // The runnable is not re-posted here; only a successful load resets the progress and
            // posts it again, so after a failure the countdown stays stopped until a retry
            // succeeds.
            loadData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mooseComponent().watchComponent().inject(this)

        binding = WearableActivityStopDeparturesBinding.inflate(layoutInflater)

        setContentView(binding.root)

        intent.extras?.let {
            stop = it.getParcelable<Parcelable>("stop") as Stop
        }

        // A Stop in the saved state replaces the one read from the intent.
        if (savedInstanceState != null) {
            (savedInstanceState.getParcelable<Parcelable>("stop") as? Stop)?.let { stop = it }
        }

        // With no stop from either source the activity finishes straight away.
        if (::stop.isInitialized) {
            setAmbientEnabled()

            // State 4 is loading, 1 is the departures list with its timer, and 2 is the error with
            // a retry button.
            stateDelegate.states[4] = viewState {
                setViews(arrayListOf(binding.common.progress))
            }

            stateDelegate.states[1] = viewState {
                setViews(arrayListOf(binding.recycler, binding.stopName, binding.timerProgress))
            }

            stateDelegate.states[2] = viewState {
                setViews(arrayListOf(binding.common.error, binding.common.retry))
            }

            stateDelegate.setState(4)

            binding.stopName.text = stop.commonName

            binding.recycler.adapter = adapter

            binding.recycler.apply {
                clipToPadding = true
                layoutManager = LinearLayoutManager(context)
                // Restart the live icon animations of the visible rows whenever a row is attached
                addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                    override fun onChildViewAttachedToWindow(view: View) {
                        val childCount: Int = layoutManager!!.childCount
                        // Each visible row's animation is stopped, reset to its first frame and
                        // started again, so every row restarts from frame 0 at the same moment.
                        for (n in 0..childCount) {
                            val roundedItem: View? = layoutManager!!.getChildAt(n)
                            roundedItem?.apply {
                                roundedItem.findViewById<ImageView>(R.id.live_icon)?.apply {
                                    if (drawable is AnimationDrawable) {
                                        (drawable as AnimationDrawable).stop()
                                        (drawable as AnimationDrawable).selectDrawable(0)
                                        (drawable as AnimationDrawable).start()
                                    }
                                }
                            }
                        }
                    }

                    override fun onChildViewDetachedFromWindow(view: View) {

                    }
                })
            }

            loadData()
        } else
            finish()
    }

    override fun onResume() {
        super.onResume()

        timerCancelled = false
        Tracker.currentPage(this@StopDeparturesWearableActivity)
    }

    override fun onPause() {
        super.onPause()

        timerCancelled = true
    }

    private fun loadData() {
        val stopCode = stop.atcoCode

        // The request path is built from the stop's atcoCode; a response with no embedded visits
        // is treated as an empty list.
        stopsHelper.getStopVisits(
            "network/stops/" + stopCode + "/visits",
            this@StopDeparturesWearableActivity,
            success = {
                val visits = it.embeds?.visits ?: arrayListOf()
                populateVisits(visits)
            },
            failure = { _, _ ->
                setError(str(R.string.stop_visits_error))
            },
            offline = {
                setError(str(R.string.network_error))
            })
    }

    private fun populateVisits(visits: ArrayList<StopVisit>) {
        // Switching to the list state before resetting the progress makes the refreshed list and a
        // full timer appear together.
        stateDelegate.setState(1)

        adapter.setVisits(visits)

        binding.timerProgress.progress = 2000
        handler.post(timerRunnable)

        // An empty result shows a message in the list state with retry hidden, and the timer still
        // runs, so the stop is queried again when it runs out.
        if (visits.isEmpty()) {
            binding.common.error.visibility = View.VISIBLE
            binding.common.error.setText(R.string.wearable_no_departures_available)
            binding.common.retry.visibility = View.GONE
        }
    }

    /**
     * The error state is shown until retry is tapped; retry calls loadData directly, so the error
     * stays on screen while the request is in flight.
     */
    fun setError(errorStr: String) {
        stateDelegate.setState(2)

        binding.common.error.text = errorStr

        binding.common.retry.setText(R.string.common_retry)
        binding.common.retry.setOnClickListener {
            loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // A paused countdown re-posts itself, so only removing it ends the timer.
        handler.removeCallbacks(timerRunnable)

        stateDelegate.disconnect()

        // Cancels the MainScope this activity delegates CoroutineScope to.
        cancel()
    }
}
