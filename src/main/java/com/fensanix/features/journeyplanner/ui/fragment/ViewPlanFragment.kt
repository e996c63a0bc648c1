/*
 * Shows the journey plan as a two-page ViewPager2 whose tabs sit in the host activity's tab
 * layout. bindUi sets up the adapter, tab mediator and page listener, and unbindUi removes them,
 * so the two calls must come in pairs. A ViewStep action from the activity-scoped view model moves
 * the pager from the list page to the map page.
 */
package com.fensanix.features.journeyplanner.ui.fragment

import android.content.Context
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.viewpager2.widget.ViewPager2
import com.fensanix.features.journeyplanner.ui.adapter.ViewPlanHostAdapter
import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.ui.getBaseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.FragmentJourneyPlannerPlanBinding
import com.fensanix.moose.di.mooseComponent
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject

class ViewPlanFragment: BaseFragment() {

    @Inject
    internal lateinit var viewModelFactory: JourneyPlannerViewModel.Factory
    /**
     * Scoped to the activity, so this state is shared with other fragments in that activity.
     */
    private val viewModel by activityViewModels<JourneyPlannerViewModel> {
        StateViewModelFactory(viewModelFactory, this)
    }

    override val binding: FragmentJourneyPlannerPlanBinding by FragmentViewBindingPropertyDelegate(this, FragmentJourneyPlannerPlanBinding::inflate)
    override val injector = { context: Context ->
        context.mooseComponent().journeyPlannerComponent().inject(this)
    }

    // Swiping between pages is only allowed while the first page is shown
    private val pageListener = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            binding.pager.isUserInputEnabled = position == 0
        }
    }

    private var tabMediator: TabLayoutMediator? = null

    override fun unbindUi() {
        binding.pager.unregisterOnPageChangeCallback(pageListener)
        // The activity's tab layout outlives this view, so the mediator must be detached to unlink
        // it from the pager.
        tabMediator?.detach()
        tabMediator = null
    }

    override fun bindUi() {
        binding.pager.setCurrentItem(0, false)
        binding.pager.offscreenPageLimit = 2
        binding.pager.adapter = ViewPlanHostAdapter(this)
        // Detaches any mediator left from an earlier bind before a new one is attached.
        tabMediator?.detach()
        // The `!!` throws if the host activity has no tab layout.
        tabMediator = TabLayoutMediator(getBaseActivity().tablayout!!, binding.pager) { tab, position ->
            tab.text = when (position) {
                0 -> str(R.string.jp_list_title)
                1 -> str(R.string.map_title)
                else -> ""
            }
        }.also { it.attach() }

        // Unregistering first keeps the listener from being registered twice if bindUi runs again.
        binding.pager.unregisterOnPageChangeCallback(pageListener)
        binding.pager.registerOnPageChangeCallback(pageListener)
    }

    override fun bindVm() {
        viewModel.action.asLiveData().observe(viewLifecycleOwner) { action ->
            when (action) {
                is JourneyPlannerViewModel.ViewAction.ViewStep -> {
                    // Only switches from the list page; a ViewStep while the map is showing does
                    // nothing.
                    if (binding.pager.currentItem == 0) {
                        binding.pager.setCurrentItem(1, true)
                    }
                }
                else -> {}
            }
        }
    }
}
