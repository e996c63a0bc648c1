/*
 * Loads the network's lines once, when its view is bound, and filters them by the search term that
 * arrives on the bus. bindUi wires the recycler, shows progress and asks LineHelper for the lines
 * in the view's lifecycle scope. Success hides progress and fills the adapter. A refusal or a
 * network error goes to the base class's failed or offline, which post it for the screen.
 */
package com.fensanix.features.search.ui.fragment

import android.content.Context
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.features.lines.api.helper.LineHelper
import com.fensanix.features.search.api.SearchTermChangedEvent
import com.fensanix.features.search.ui.adapter.LinesAdapter
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.di.mooseComponent
import com.squareup.otto.Subscribe
import javax.inject.Inject

/**
 * The lines tab of the search screen: the network's lines, loaded once, narrowed to the term the
 * screen posts. A row opens its line.
 */
class LinesFragment : SearchPageFragment() {

    @Inject
    lateinit var linesHelper: LineHelper

    /**
     * One search component injects both this fragment and the adapter. The adapter's favourites
     * preference has to be set before setLines runs its refresh.
     */
    override val injector: (Context) -> Unit = { context ->
        context.mooseComponent().searchComponent().apply {
            inject(this@LinesFragment)
            inject(adapter)
        }
    }

    private val adapter = LinesAdapter()

    override fun bindUi() {
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        binding.progress.setVisible(true)
        // Tied to the view's lifecycle scope, as the callbacks use binding, which belongs to the
        // current view.
        linesHelper.getLines(
            viewLifecycleOwner.lifecycleScope,
            retrieved = { hal ->
                binding.progress.setVisible(false)
                adapter.setLines(hal.embeds?.lines.orEmpty())
            },
            retrieveError = { error, _ -> failed(error) },
            networkError = { offline() }
        )
    }

    @Subscribe
    fun searchTermChanged(event: SearchTermChangedEvent) {
        // A null term becomes an empty filter, which shows every line. Events posted while this
        // tab is paused are not received, since the base class unregisters in onPause.
        adapter.setFilter(event.searchTerm)
    }
}
