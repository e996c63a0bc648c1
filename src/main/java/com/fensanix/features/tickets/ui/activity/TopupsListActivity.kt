/*
 * Shows a list of top-ups that TicketingViewModel loads, switching between content, loading, empty
 * and error views. bindArguments works out which link to load and starts a load unless results are
 * already held. bindUi registers a view for each state id, and bindVm maps each view-model state
 * onto one of those ids. A non-empty result is hosted in a TopupsListFragment, and errors are
 * reported in a snackbar, with a retry button for network and server errors.
 */
package com.fensanix.features.tickets.ui.activity

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import com.fensanix.api.ApiResponse
import com.fensanix.features.tickets.di.ticketsComponent
import com.fensanix.features.tickets.ui.fragment.TopupsListFragment
import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.views
import com.fensanix.framework.util.viewState
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityTopupsBinding
import com.fensanix.puffin.di.puffinComponent
import javax.inject.Inject

class TopupsListActivity : BaseActivity() {
    companion object {
        const val EXTRA_HREF = "href"
        const val EXTRA_GIFT = "from_gift"
    }

    private val viewStateDelegate by lazy {
        ViewStateDelegate(this)
    }

    @Inject internal lateinit var viewModelFactory: TicketingViewModel.Factory
    private val viewModel: TicketingViewModel by viewModels { StateViewModelFactory(viewModelFactory, this) }

    override val binding by ViewBindingPropertyDelegate(this, ActivityTopupsBinding::inflate)
    override val injector: (Context) -> Unit = { ticketsComponent(puffinComponent(this)).inject(this) }

    private var href: String? = null

    /**
     * True when no href is set, whether it is null or empty, so the root listing is being loaded.
     */
    val isRoot: Boolean get() = href.isNullOrEmpty()

    override fun bindArguments(args: Bundle?) {
        href = args?.getString(EXTRA_HREF)
        // A data URI on the intent overrides the extra, so a deep link wins even when the bundle
        // also carries an href.
        href = intent.data?.toString() ?: href
        if (href?.startsWith("app://") == true) {
            href = Uri.parse(href)
                .buildUpon()
                .scheme("https")
                .build()
                .toString()
        }
        // The view model outlives the activity across configuration changes, so results it already
        // holds are kept instead of fetched again.
        if (viewModel.state.value !is TicketingViewModel.ViewState.Topups) {
            viewModel.loadTopups(href)
        }
        // The title changes only when the key is present, and bindVm may later replace it with the
        // parent's title.
        if (args?.containsKey("title") == true) {
            title = args.getString("title")
        }
    }

    override fun bindUi() {
        setDisplayUp(true)

        // state ids: 1 content, 2 error, 4 retrying, 6 empty
        viewStateDelegate.states[1] = viewState { views { listOf(binding.fragmentHolder) } }
        viewStateDelegate.states[4] = viewState { views { listOf(binding.loadingState.root) } }
        viewStateDelegate.states[6] = viewState { views { listOf(binding.emptyState.root) } }
        viewStateDelegate.states[2] = viewState { views { listOf(binding.errorState.root) } }
    }

    override fun bindVm() {
        viewModel.state.observe(this) {
            when (it) {
                is TicketingViewModel.ViewState.Loading -> viewStateDelegate.setState(4)
                is TicketingViewModel.ViewState.ApiError -> run {
                    // Every error yields a message, but only network and server errors switch to
                    // the error view and wire up retry; client and other errors leave the current
                    // view unchanged.
                    val msg = when (it.error) {
                        is ApiResponse.ClientError -> it.error.error
                            ?: str(R.string.Error_Generic_Server_Error)
                        is ApiResponse.NetworkError -> {
                            viewStateDelegate.setState(2)
                            str(R.string.generic_network_error).also {
                                binding.errorState.errorTitle.setText(it)
                                // The listener is replaced each time an error arrives; a tap shows
                                // the loading view at once and then reloads the same href.
                                binding.errorState.errorRetry.setOnClickListener {
                                    viewStateDelegate.setState(4)
                                    viewModel.loadTopups(href)
                                }
                            }
                        }
                        is ApiResponse.ServerError -> {
                            viewStateDelegate.setState(2)
                            (it.error.error ?: str(R.string.Error_Generic_Server_Error))
                                .also {
                                    binding.errorState.errorTitle.setText(it)
                                    binding.errorState.errorRetry.setOnClickListener {
                                        viewStateDelegate.setState(4)
                                        viewModel.loadTopups(href)
                                    }
                                }
                        }
                        else -> str(R.string.Error_Generic_Server_Error)
                    }
                    SnackbarUtils.queueSnackbar(snackbar, msg, SnackbarUtils.Style.Error)
                    // a missing listing sends the user back to the ticketing screen
                    if (it.error.code == 404) {
                        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                        startActivity(puffinComponent(this).ticketsUiModule().createTicketingIntent(this))
                        finish()
                    }
                }
                is TicketingViewModel.ViewState.Topups -> {
                    // The empty view appears only when both lists are empty; for example, one
                    // category with no top-ups still shows content.
                    if (it.categories.isEmpty() && it.topups.isEmpty()) {
                        viewStateDelegate.setState(6)
                    } else {
                        viewStateDelegate.setState(1)
                        if (it.parent != null) title = it.parent!!.title

                        // A fragment is added only when the holder lacks one, so repeated Topups
                        // emissions do not create a new fragment.
                        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_holder)
                        fragment as? TopupsListFragment ?: run {
                            supportFragmentManager.commit {
                                replace<TopupsListFragment>(R.id.fragment_holder)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
