/*
 * Shows a terms document fetched through TermsRepository. Arguments supply an optional href and a
 * title, which are written back under the same keys on save. bindUi maps numeric state ids to
 * views, and bindVm shows the progress state, requests the terms, then either fills the text view
 * or closes the screen.
 */
package com.fensanix.features.terms.ui.activity

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.ApiResponse
import com.fensanix.features.terms.api.helpers.TermsRepository
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.views
import com.fensanix.framework.util.viewState
import com.fensanix.framework.util.whenActive
import com.fensanix.user.databinding.ActivityTermsBinding
import com.fensanix.user.di.userComponent
import com.fensanix.user.util.UserTracker
import javax.inject.Inject

class ViewTermsActivity : BaseActivity() {
    private var termsHref: String? = null

    @Inject
    internal lateinit var termsRepo: TermsRepository

    private val viewDelegate: ViewStateDelegate by lazy { ViewStateDelegate(this) }

    override val injector: (Context) -> Unit = {
        userComponent().termsComponent().inject(this)
    }

    override fun onResume() {
        super.onResume()
        UserTracker.currentPage(this)
    }

    override val binding: ActivityTermsBinding by ViewBindingPropertyDelegate(this, ActivityTermsBinding::inflate)

    override fun bindArguments(args: Bundle?) {
        // A missing bundle or key leaves termsHref null, which later selects the default terms.
        termsHref = args?.getString(EXTRA_HREF)
        args?.getString(EXTRA_TITLE)?.let { title = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(EXTRA_HREF, termsHref)
        outState.putString(EXTRA_TITLE, title.toString())
    }

    override fun bindUi() {
        setDisplayUp(true)

        // States: 4 = loading, 1 = loaded, 2 = failed.
        viewDelegate.states[4] = viewState {
            views { listOf(binding.progress) }
        }

        viewDelegate.states[1] = viewState {
            views { listOf(binding.termsText) }
        }

        viewDelegate.states[2] = viewState {
            // The failed state shows no views; it only runs finish() once the state is active.
            whenActive { finish() }
        }
    }

    override fun bindVm() {
        // Loading is set before the coroutine starts, so the progress view shows while the request
        // runs.
        viewDelegate.setState(4)

        lifecycleScope.launchWhenCreated {
            // This is null when no href was stored, and a null result from the href request also
            // falls through to the default request below.
            var response = termsHref?.let {
                termsRepo.getTerms(it)
            }
            // Fall back to the default terms when no href was given.
            if (response == null) {
                response = termsRepo.getTerms()
            }

            // Any non-success response, including a failed default request, ends in the failed
            // state.
            if (response is ApiResponse.Success) {
                binding.termsText.text = response.data.text
                viewDelegate.setState(1)
            } else {
                viewDelegate.setState(2)
            }
        }
    }

    companion object {
        const val EXTRA_HREF = "terms.href"
        const val EXTRA_TITLE = "terms.title"
    }
}
