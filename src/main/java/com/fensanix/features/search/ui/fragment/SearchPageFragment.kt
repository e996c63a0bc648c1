package com.fensanix.features.search.ui.fragment

import com.fensanix.features.search.api.NetworkErrorEvent
import com.fensanix.features.search.api.SearchErrorEvent
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.databinding.FragmentSearchBinding
import com.squareup.otto.Bus
import javax.inject.Inject

/**
 * A tab of the search screen: a list that follows the term the screen posts on the Otto bus while
 * the tab is shown. A failed load is posted back for the screen to show.
 */
abstract class SearchPageFragment : BaseFragment() {

    @Inject
    lateinit var ottoBus: Bus

    override val binding by FragmentViewBindingPropertyDelegate(this, FragmentSearchBinding::inflate)

    override fun onResume() {
        super.onResume()
        // The screen produces its current term as soon as this registers.
        ottoBus.register(this)
    }

    override fun onPause() {
        super.onPause()
        ottoBus.unregister(this)
    }

    /** The server refused: its message goes to the screen. */
    protected fun failed(error: String?) {
        binding.progress.setVisible(false)
        ottoBus.post(SearchErrorEvent(error))
    }

    /** The server could not be reached. */
    protected fun offline() {
        binding.progress.setVisible(false)
        ottoBus.post(NetworkErrorEvent())
    }
}
