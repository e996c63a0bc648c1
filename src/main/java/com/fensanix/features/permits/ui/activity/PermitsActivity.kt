/*
 * A list screen that shows exactly one of a progress bar, an empty view or the permits, following
 * the view model's state. The injector fills viewModelFactory through the permits subcomponent.
 * vmFactory wraps that field together with the activity and the intent extras, so the injector has
 * to run before vmFactory is called. bindUi sets up the recycler, and bindVm observes the state
 * and then starts the load.
 */
package com.fensanix.features.permits.ui.activity

import android.content.Context
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.features.permits.ui.adapter.PermitsAdapter
import com.fensanix.features.permits.ui.viewmodel.PermitsViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.util.showSnackbar
import com.fensanix.framework.view.divider.BottomShadowDivider
import com.fensanix.puffin.databinding.ActivityPermitsBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker
import javax.inject.Inject

/**
 * The user's permits: each one's coverage, passengers, activation and expiry.
 */
class PermitsActivity : BaseActivity() {

    override val binding: ActivityPermitsBinding by ViewBindingPropertyDelegate(this, ActivityPermitsBinding::inflate)

    override val injector: (Context) -> Unit = {
        puffinComponent().permitsComponent().inject(this)
    }

    /**
     * Reading this lateinit field before the injector has run throws.
     */
    @Inject
    internal lateinit var viewModelFactory: PermitsViewModel.Factory

    /**
     * Created lazily, on first access.
     */
    private val viewModel: PermitsViewModel by viewModels()

    override val vmFactory: () -> StateViewModelFactory<PermitsViewModel> = {
        StateViewModelFactory(viewModelFactory, this, intent.extras)
    }

    private val adapter = PermitsAdapter()

    override fun bindUi() {
        displayUp = true
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        binding.recycler.addItemDecoration(BottomShadowDivider(this))
    }

    override fun bindVm() {
        viewModel.state.observe(this) { state ->
            binding.progressBar.setVisible(state is PermitsViewModel.ViewState.Loading)
            binding.emptyView.setVisible(state is PermitsViewModel.ViewState.Empty)
            binding.recycler.setVisible(state is PermitsViewModel.ViewState.Permits)
            when (state) {
                is PermitsViewModel.ViewState.Permits -> adapter.items = state.permits
                is PermitsViewModel.ViewState.Error -> state.error.showSnackbar(this)
                else -> {}
            }
        }
        // Called after the observer is attached, so its first state, Loading or Empty, reaches the
        // observer.
        viewModel.load()
    }

    override fun onResume() {
        super.onResume()
        // Reports the page to the tracker on every resume, not only when the activity is created.
        PuffinTracker.currentPage(this)
    }
}
