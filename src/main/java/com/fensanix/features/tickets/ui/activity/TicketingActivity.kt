/*
 * Runs the ticketing screen: one fragment holder shows either the user's tickets or the top-ups,
 * depending on what the view model emits. Each emission is mapped to a numbered view state
 * (content, loading, empty, error or refreshing) through a delegate that shows and hides groups of
 * views. On every resume the view model reloads from the database, registers a heartbeat and
 * checks the device clock, and a wrong clock only toggles a banner. A login or logout re-runs the
 * view model's init and toggles the notifications menu item.
 */
package com.fensanix.features.tickets.ui.activity

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.commit
import com.fensanix.api.ApiResponse
import com.fensanix.features.tickets.di.ticketsComponent
import com.fensanix.features.tickets.ui.fragment.TopupsListFragment
import com.fensanix.features.tickets.ui.fragment.UserTicketListFragment
import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel
import com.fensanix.framework.BaseFrameworkApplication
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.navigationdrawer.activity.NavigationDrawerBaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.SnackbarUtils.queueSnackbar
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.util.tintDrawable
import com.fensanix.framework.util.viewState
import com.fensanix.framework.util.views
import com.fensanix.framework.util.whenActive
import com.fensanix.framework.util.whenInactive
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityTicketsBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.ui.widget.PuffinWidgetUtils
import com.fensanix.user.di.userComponent
import javax.inject.Inject

class TicketingActivity : NavigationDrawerBaseActivity() {
	@Inject
	internal lateinit var viewModelFactory: TicketingViewModel.Factory
	/**
	 * The lazy delegate first reads viewModelFactory when viewModel is first used, so injector
	 * must already have filled the lateinit field or that read throws.
	 */
	private val viewModel: TicketingViewModel by viewModels { StateViewModelFactory(viewModelFactory, this) }

	override val binding: ActivityTicketsBinding by ViewBindingPropertyDelegate(this, ActivityTicketsBinding::inflate)

	private val viewStateDelegate by lazy { ViewStateDelegate(this) }

	override val injector: (Context) -> Unit = {
		// DI
		puffinComponent(this).ticketsComponent().inject(this)
	}

	/**
	 * Stays null until onCreateOptionsMenu runs, so login updates that arrive earlier are skipped
	 * by the safe call. onCreateOptionsMenu then reads the current login value itself.
	 */
	private var notificationsMenuIcon: MenuItem? = null

	override fun onResume() {
		super.onResume()

		viewModel.refreshFromDb()
		viewModel.registerHeartbeat()
		viewModel.checkDeviceTime()
	}

	override fun bindUi() {
		// The keys are 1 content, 4 loading, 6 empty, 2 error and 5 refreshing. setState is called
		// with these same numbers throughout, so renumbering here means changing those calls as
		// well.
		viewStateDelegate.states.apply {
			// content
			put(
				1,
				viewState {
					views {
						listOf(
							binding.refreshLayout,
							binding.fragmentHolder
						)
					}
				}
			)

			// loading
			put(
				4,
				viewState {
					views {
						listOf(
							binding.shimmerFrameLayout2,
							binding.shimmerFrameLayout
						)
					}
					whenActive {
						binding.shimmerFrameLayout3.startShimmer()

					}
					whenInactive {
						binding.shimmerFrameLayout3.stopShimmer()

					}
				}
			)

			// empty
			put(
				6,
				viewState {
					views {
						listOf(
							binding.emptyState
						)
					}
				}
			)

			// error
			put(
				2,
				viewState {
					views {
						listOf(
							binding.errorState.root
						)
					}
				}
			)

			// refreshing
			put(
				5,
				viewState {
					// The refreshing state has no views of its own. It stops the two shimmer
					// layouts while active and restarts them when it is left.
					whenActive {
						binding.shimmerFrameLayout2.stopShimmer()
						binding.shimmerFrameLayout.stopShimmer()
					}
					whenInactive {
						binding.shimmerFrameLayout2.startShimmer()
						binding.shimmerFrameLayout.startShimmer()
					}
				}
			)
		}

		binding.refreshLayout.setOnRefreshListener {
			// Entering state 5 before load(true) stops the shimmers during a pull-to-refresh. Each
			// result branch of the state observer clears isRefreshing again.
			viewStateDelegate.setState(5)
			viewModel.load(true)
			viewModel.registerHeartbeat()
		}

		binding.wrongDateTimeContainer.wrongDateTimeSettingsButton.setOnClickListener {
			startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
		}

		binding.wrongDateTimeContainer.wrongDateTimeMoreInfoButton.setOnClickListener {
			startActivity(Intent(it.context, WrongDateTimeActivity::class.java))
		}
	}

	override fun bindVm() {
		viewModel.dateState.observe(this) { state ->
			binding.wrongDateTimeContainer.root.setVisible(state is TicketingViewModel.ViewState.WrongDeviceTime)
		}

		// Fires on login and on logout. init restarts loading for the new session, and the widgets
		// are updated to match.
		viewModel.userLoggedIn.observe(this) { loggedIn ->
			notificationsMenuIcon?.isVisible = loggedIn
			PuffinWidgetUtils.updateWidgets(this)

			// on login or logout re-init
			viewModel.init()
		}

		viewModel.state.observe(this) { state ->
			when (state) {
				is TicketingViewModel.ViewState.ApiError -> {
					binding.refreshLayout.isRefreshing = false
					// Only this call passes isCritical, so a failed load replaces the content with
					// the error view for server and network errors. Client errors only get a
					// snackbar.
					snackbarError(state.error, isCritical = true)
				}
				is TicketingViewModel.ViewState.Loading -> {
					viewStateDelegate.setState(4)
				}
				is TicketingViewModel.ViewState.UserTickets -> {
					// The fragment is replaced only when another one occupies the holder, so
					// repeated emissions keep the existing fragment.
					if (supportFragmentManager.findFragmentById(R.id.fragment_holder) !is UserTicketListFragment) {
						supportFragmentManager.commit {
							replace(R.id.fragment_holder, UserTicketListFragment::class.java, null)
						}
					}

					// A ticket result may carry lastError. It is reported without isCritical, so
					// the ticket list stays on screen.
					state.lastError?.let {
						snackbarError(it)
					}

					viewStateDelegate.setState(1)
					binding.refreshLayout.isRefreshing = false
				}
				is TicketingViewModel.ViewState.Topups -> {
					// If both lists are empty the screen goes to state 6; if either has entries it
					// shows the top-up fragment and state 1. Widgets and app shortcuts are updated
					// in both cases.
					if (state.categories.isEmpty() && state.topups.isEmpty()) {
						viewStateDelegate.setState(6)
					} else {
						if (supportFragmentManager.findFragmentById(R.id.fragment_holder) !is TopupsListFragment) {
							supportFragmentManager.commit {
								replace(R.id.fragment_holder, TopupsListFragment::class.java, null)
							}
						}
						viewStateDelegate.setState(1)
					}
					binding.refreshLayout.isRefreshing = false
					PuffinWidgetUtils.updateWidgets(this)
					(application as BaseFrameworkApplication).updateAppShortcuts()
				}
				else -> {}
			}
		}
	}

	/**
	 * Uses the server or client error text when it is present and otherwise a generic string;
	 * network errors always use the network string. For server or network errors with isCritical
	 * set, it also switches to state 2, puts the message in the error title and makes retry call
	 * init and registerHeartbeat. A snackbar is queued in every case.
	 */
	private fun snackbarError(error: ApiResponse.Error, isCritical: Boolean = false) {
		val errString =
			when (error) {
				is ApiResponse.ServerError -> {
					(error.error
						?: str(R.string.Error_Generic_Server_Error))
							.also {
								if (isCritical) {
									viewStateDelegate.setState(2)
									binding.errorState.errorTitle.text = it
									binding.errorState.errorRetry.setOnClickListener {
										viewModel.init()
										viewModel.registerHeartbeat()
									}
								}
							}
				}
				is ApiResponse.ClientError -> {
					error.error
						?: str(R.string.Error_Generic_Server_Error)
				}
				is ApiResponse.NetworkError -> {
					str(R.string.generic_network_error)
						.also {
							if (isCritical) {
								viewStateDelegate.setState(2)
								binding.errorState.errorTitle.text = it
								binding.errorState.errorRetry.setOnClickListener {
									viewModel.init()
									viewModel.registerHeartbeat()
								}
							}
						}
				}
				else -> {
					str(R.string.Error_Generic_Server_Error)
				}
			}
		SnackbarUtils.queueSnackbar(snackbar, errString, SnackbarUtils.Style.Error)
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// Inflate the menu; this adds items to the action bar if it is present.
		menuInflater.inflate(R.menu.notifications, menu)

		// The !! throws if the notifications menu lacks action_notifications or the drawable
		// cannot be resolved. The icon is tinted with the theme's primary text colour.
		notificationsMenuIcon = menu.findItem(R.id.action_notifications)!!
			.apply {
				icon =
					resolveDrawable(R.drawable.ic_notifications, this@TicketingActivity)!!
						.tintDrawable(resolveColor(R.attr.text_primary_primary, this@TicketingActivity))
			}
		notificationsMenuIcon!!.isVisible = viewModel.userLoggedIn.value ?: false

		return super.onCreateOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			// Opens the preferences screen built by the user module and consumes the click. Any
			// other item falls through to the superclass.
			R.id.action_notifications -> {
				startActivity(
					userComponent(this).preferencesUiModule().createPreferencesIntent(
						this
					)
				)
				return true
			}
			else -> {
				// no-op
			}
		}

		return super.onOptionsItemSelected(item)
	}
}
