/*
 * Shows the user's preferences as sections built from the view model's state. bindUi turns on the
 * up button and asks the view model to initialise. bindVm observes the state and shows a progress
 * indicator while loading. On load it rebuilds the container from each provider's items and sends
 * each item's changes back through setPreference.
 */
package com.fensanix.features.preferences.ui.activity

import android.content.Context
import androidx.activity.viewModels
import com.fensanix.features.preferences.ui.viewmodel.PreferencesViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.hideIf
import com.fensanix.framework.util.setVisible
import com.fensanix.user.databinding.ActivityUserPreferencesBinding
import com.fensanix.user.databinding.StubPreferenceBinding
import com.fensanix.user.di.userComponent
import javax.inject.Inject

class PreferencesActivity : BaseActivity() {

    @Inject
    internal lateinit var viewModelFactory: PreferencesViewModel.Factory

    /**
     * Created lazily through StateViewModelFactory wrapping viewModelFactory, so the injector must
     * have set viewModelFactory before viewModel is first read.
     */
    private val viewModel: PreferencesViewModel by viewModels {
        StateViewModelFactory(viewModelFactory, this)
    }

    override val binding: ActivityUserPreferencesBinding by ViewBindingPropertyDelegate(
            this,
            ActivityUserPreferencesBinding::inflate
    )

    override val injector: (Context) -> Unit = {
        userComponent(this).preferencesComponent().inject(this)
    }

    override fun bindUi() {
        setDisplayUp(true)
        viewModel.initialise()
    }

    override fun bindVm() {
        viewModel.state.observe(this) { result ->
            when (result) {
                is PreferencesViewModel.ViewState.Loading -> {
                    binding.progress.setVisible(true)
                    binding.preferenceContainer.setVisible(false)
                }

                is PreferencesViewModel.ViewState.Loaded -> {
                    val preferences = result.preferences

                    // Clears earlier sections first, so each Loaded state replaces the list
                    // instead of adding to it.
                    binding.preferenceContainer.removeAllViews()

                    // Inflates one section per provider without attaching it, so a section joins
                    // the container only if it ends up with at least one row.
                    preferences.forEach { provider ->
                        val stubBinding =
                                StubPreferenceBinding.inflate(
                                        layoutInflater,
                                        binding.preferenceContainer,
                                        false
                                )

                        stubBinding.apply {
                            settingsHeader.text = provider.getTitle()
                            // A provider whose title is empty gets no header.
                            settingsHeader.hideIf { it.text.isEmpty() }
                        }

                        // Each item builds its own view, and its callback passes provider, item
                        // and the new value to the view model.
                        provider.getItems().forEach { item ->
                            val view =
                                    item.inflate(stubBinding.container) { value ->
                                        viewModel.setPreference(provider, item, value)
                                    }

                            // When inflate returns null, that item has no row in the section.
                            if (view != null) stubBinding.container.addView(view)
                        }

                        // watch out for empty categories
                        if (stubBinding.container.childCount != 0)
                                binding.preferenceContainer.addView(stubBinding.root)
                    }

                    // The container becomes visible only once every section has been built.
                    binding.progress.setVisible(false)
                    binding.preferenceContainer.setVisible(true)
                }
            }
        }
    }
}
