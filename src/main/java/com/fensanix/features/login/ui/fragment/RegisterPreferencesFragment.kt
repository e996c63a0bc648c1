/*
 * Shows a switch for each opt-in preference that the shared authentication view model publishes,
 * and sends the chosen values back to that view model. bindVm rebuilds the rows whenever the state
 * is OptInPreferences. Each row is tagged with its PreferenceEmbed. When Continue is clicked,
 * bindUi reads those tags and the switch states into an id-to-boolean map and passes the map to
 * savePreferences.
 */
package com.fensanix.features.login.ui.fragment

import android.content.Context
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import com.fensanix.features.login.ui.viewmodel.UserAuthenticationViewModel
import com.fensanix.features.preferences.api.PreferenceEmbed
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.baseActivity
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.locales.str
import com.fensanix.user.R
import com.fensanix.user.databinding.FragmentRegisterPreferencesBinding
import com.fensanix.user.databinding.StubRegisterPreferenceItemBinding
import com.fensanix.user.di.userComponent
import com.fensanix.user.util.UserTracker
import com.google.android.material.switchmaterial.SwitchMaterial
import javax.inject.Inject

/**
 * Displays in-app preferences to opt in
 */
class RegisterPreferencesFragment : BaseFragment() {
    override val binding by FragmentViewBindingPropertyDelegate(this, FragmentRegisterPreferencesBinding::inflate)

    /**
     * The view model is scoped to the activity, so other fragments in the same activity share this
     * instance and its state; the factory reads viewModelFactory, so injection must run before
     * this is first accessed.
     */
    private val viewModel: UserAuthenticationViewModel by activityViewModels(
        factoryProducer = { StateViewModelFactory(viewModelFactory, this) }
    )

    /**
     * Fills viewModelFactory through the login component taken from the hosting activity.
     */
    override val injector: (Context) -> Unit =
        { requireActivity().userComponent().loginComponent().inject(this) }

    override fun onResume() {
        super.onResume()
        baseActivity.setDisplayUp(false)
        baseActivity.setTitle(str(R.string.title_signup_optin_preferences))
        // Runs on every resume, so coming back to this screen reports the page again.
        UserTracker.currentPage(baseActivity)
    }

    override fun bindUi() {
        binding.prefsContinue.setOnClickListener {
            // Children with no PreferenceEmbed tag, such as the fixed last view, or with no
            // pref_switch are skipped; if two rows share an id, the later row's value wins.
            val prefs = HashMap<String, Boolean?>()
            binding.preferenceContainer.children.forEach {
                val prefEmbed = it.tag as? PreferenceEmbed ?: return@forEach
                val switch = it.findViewById<SwitchMaterial?>(R.id.pref_switch) ?: return@forEach
                prefs[prefEmbed.id] = switch.isChecked
            }
            viewModel.savePreferences(prefs)
        }
    }

    override fun bindVm() {
        viewModel.state.observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                is UserAuthenticationViewModel.ViewState.OptInPreferences -> {
                    binding.preferenceContainer.run {
                        // Remove all views except the last one
                        removeViews(0, childCount - 1)
                        viewState.prefs.forEach {
                            val itemViewBinding = StubRegisterPreferenceItemBinding.inflate(
                                layoutInflater,
                                binding.preferenceContainer,
                                false
                            )
                            itemViewBinding.prefSwitch.text = it.name
                            // The tag carries the embed so the Continue handler can recover its
                            // id.
                            itemViewBinding.root.tag = it
                            // Inside run, childCount belongs to the container, so each row goes
                            // just before the fixed last view; starting with one child, rows land
                            // at indices 0, 1, 2 in list order.
                            binding.preferenceContainer.addView(itemViewBinding.root, childCount - 1)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Read lazily by the activityViewModels factory lambda.
     */
    @Inject
    internal lateinit var viewModelFactory: UserAuthenticationViewModel.Factory
}
