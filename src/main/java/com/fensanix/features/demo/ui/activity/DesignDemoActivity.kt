/*
 * Shows a demo screen for design components. The activity hosts a fragment over the content area,
 * and the fragment shows an error on the input and wires five buttons, each queueing a snackbar in
 * a different style.
 */
package com.fensanix.features.demo.ui.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.fensanix.R
import com.fensanix.databinding.ActivityDemoUiBinding
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate

class DesignDemoActivity : BaseActivity() {

    override val binding: ViewBinding by ViewBindingPropertyDelegate(this, ActivityDemoUiBinding::inflate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDisplayUp(true)
        // Replacing on android.R.id.content places the fragment over the whole content area. This
        // runs on each onCreate, including after recreation, so a fresh fragment replaces any
        // restored one.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, DesignFragment()).commit()
    }

    class DesignFragment : BaseFragment() {

        /**
         * The fragment inflates the same ActivityDemoUiBinding layout as the activity.
         */
        override val binding: ActivityDemoUiBinding by FragmentViewBindingPropertyDelegate(this, ActivityDemoUiBinding::inflate)

        override fun bindUi() {
            // The input starts out showing an error message, so its error styling is visible
            // without any typing.
            binding.input.showError("Invalid text", true)
            binding.infoButton.setOnClickListener {
                SnackbarUtils.queueSnackbar(snackbar, "Test Info", "Dismiss", style = SnackbarUtils.Style.Neutral)
            }
            binding.cautionButton.setOnClickListener {
                SnackbarUtils.queueSnackbar(snackbar, "Test Caution", "Dismiss", style = SnackbarUtils.Style.Caution)
            }
            binding.warningButton.setOnClickListener {
                SnackbarUtils.queueSnackbar(snackbar, "Test Warning", "Dismiss", style = SnackbarUtils.Style.Warning)
            }
            binding.successButton.setOnClickListener {
                SnackbarUtils.queueSnackbar(snackbar, "Test Success", "Dismiss", style = SnackbarUtils.Style.Success)
            }
            binding.errorButton.setOnClickListener {
                SnackbarUtils.queueSnackbar(snackbar, "Test Error", "Dismiss", style = SnackbarUtils.Style.Error)
            }
        }
    }
}
