/*
 * Shows the details of one topup, fetched by id, and hands it on to checkout. onCreate reads the
 * id and calls loadFromApi. loadFromApi fetches the topup through TopupsHelper and keeps the first
 * embedded topup in selectedTopup. populateUi then fills the bound views from that field. The view
 * state delegate switches between a loading layout and the content layout, and the proceed button
 * starts CheckoutActivity with the intent extras, the topup and, when a subscription option is
 * picked, its plan index.
 */
package com.fensanix.features.tickets.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.fensanix.features.checkout.ui.activity.CheckoutActivity
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.api.helpers.TopupsHelper
import com.fensanix.features.tickets.di.ticketsComponent
import com.fensanix.features.tickets.ui.view.TopupPriceOptionsView
import com.fensanix.framework.framework
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.viewState
import com.fensanix.framework.util.asColourInt
import com.fensanix.framework.util.asCurrencyUnit
import com.fensanix.framework.util.dateTimePairToDateRange
import com.fensanix.framework.util.dateTimePairToDateTimeRange
import com.fensanix.framework.util.isStartOfDay
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.moose.di.MooseConstants
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityTopupDetailsBinding
import com.fensanix.puffin.di.puffinComponent
import javax.inject.Inject

class TopupDetailsActivity : BaseActivity() {

	companion object {
		const val EXTRA_TOPUP_ID = "topup.id"
		const val EXTRA_GIFT = "from_gift"
	}

	/**
	 * Null until a fetch returns a topup. populateUi returns early while it is null, and the
	 * proceed listener's !! relies on that listener being set only after this field is filled.
	 */
	private var selectedTopup: Topup? = null
	@Inject internal lateinit var topupHelper: TopupsHelper

	private val bindingDelegate = ViewBindingPropertyDelegate(this, ActivityTopupDetailsBinding::inflate)
	override val binding by bindingDelegate

	override val injector: (Context) -> Unit = {
		puffinComponent().ticketsComponent().inject(this)
	}

	/**
	 * Keys 1 and 4 index the delegate's state map. 4 shows the loading view, and 1 shows the
	 * content and hides loading. The delegate is lazy, so binding is first touched when a state is
	 * set.
	 */
	private val viewStateDelegate: ViewStateDelegate by lazy {
		ViewStateDelegate(this).apply {
			// 1 -> content
			states[1] = viewState {
				visible(binding.content)
				gone(binding.loading)
			}

			// 4 -> loading
			states[4] = viewState {
				visible(binding.loading)
			}
		}
	}

	/**
	 * An empty value means no id was supplied, and onCreate then finishes before any fetch.
	 */
	private var topupId: String = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setDisplayUp(true)

		// grab existing from savedInstance or intent
		topupId = savedInstanceState?.getString(EXTRA_TOPUP_ID) ?: intent?.getStringExtra(EXTRA_TOPUP_ID).orEmpty()
		if (topupId.isEmpty()) {
			finish()
			return
		}

		loadFromApi()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// Copying every intent extra keeps EXTRA_TOPUP_ID, and any other launch extras, readable
		// in onCreate after the activity is recreated.
		intent.extras?.let { outState.putAll(it) }
		super.onSaveInstanceState(outState)
	}

	private fun loadFromApi() {
		// Loading stays visible until populateUi finds a topup and switches to state 1.
		viewStateDelegate.setState(4)
		// nothing loaded yet, so load from server
		if (selectedTopup == null) {
			// The first callback handles a response, the second receives an error with a status
			// code, and the third only finishes the activity.
			topupHelper.getTopupDetails(topupId, lifecycleScope, { response ->
				selectedTopup = response.embeds?.topups?.firstOrNull()
				// A response with no embedded topups toasts, opens the ticketing screen in place
				// of this one and stops before any view is filled.
				if (selectedTopup == null) {
					Toast.makeText(this, str(R.string.topup_load_fail), Toast.LENGTH_LONG).show()
					startActivity(puffinComponent().ticketsUiModule().createTicketingIntent(this))
					finish()
					return@getTopupDetails
				}
				if (MooseConstants.operatorNamesEnabled) {
					title = selectedTopup!!.embeds.operator.name
				}

				populateUi()
			}, { _, code ->
				if (code == 404) {
					Toast.makeText(this, str(R.string.topup_load_fail), Toast.LENGTH_LONG).show()
					startActivity(puffinComponent().ticketsUiModule().createTicketingIntent(this))
				}
				finish()
			}, {
				finish()
			})
		}
		// This runs without waiting for the fetch. It returns at once while selectedTopup is null,
		// and the success callback calls it again once data arrives.
		populateUi()
	}

	private fun populateUi() {
		val topup = selectedTopup ?: return

		viewStateDelegate.setState(1)

		// Coverage
		val coverage = topup.embeds.coverage
		val coverageColour = coverage.colors.background?.asColourInt() ?: resolveColor(R.attr.accent_primary, this)
		(resolveDrawable(R.drawable.indicator_ticket_coverage, this)?.mutate() as LayerDrawable).apply {
			findDrawableByLayerId(R.id.colour).setTint(coverageColour)
			binding.coverageIndicator.setImageDrawable(this)
		}
		binding.coverageName.text = coverage.name
		// The chevron and click handling are turned on only when there is an area link or a
		// non-blank description.
		if (coverage.links.area != null || coverage.description?.isNotBlank() == true) {
			binding.coverageChevron.setVisible(true)
			binding.coverageLink.apply {
				isClickable = true
				isFocusable = true
				setOnClickListener {
					openCoverageMap(coverage, it)
				}
			}
		}

		binding.topupTitle.text = topup.title
		binding.description.text = topup.description
		binding.descriptionGroup.setVisible(true)

		binding.topupPrice.text = topup.price.asCurrencyUnit()
		// With subscription plans and the feature enabled, the price text becomes a prompt and the
		// options view takes over pricing.
		if (topup.links.subscriptionPlans.isNotEmpty() && framework().config().features.subscriptions) {
			// has subbable product
			binding.topupPrice.text = str(R.string.select_an_option)
			binding.pricingOptions.topup = topup
			binding.pricingOptions.setVisible(true)
		}

		binding.verificationGroup.setVisible(topup.verificationRequirements.isNotEmpty())
		// show the first requirement
		topup.verificationRequirements.getOrNull(0)?.let {
			binding.verificationRequirementText.setText(it.summaryStr)
		}

		// quantity
		binding.quantityGroup.setVisible(false)
		// A quantity of 1 or less keeps the group hidden.
		if (topup.quantity > 1) {
			binding.quantityGroup.setVisible(true)
			binding.quantityName.text = str(R.string.topup_x_quantitiy, topup.quantity)
		}

		// schedule
		binding.scheduleGroup.setVisible(false)
		if (topup.startDate != null && topup.endDate != null) {
			val start = topup.startDate!!
			val end = topup.endDate!!
			// It's a range
			val formattedDate = if (start.isStartOfDay() && end.isStartOfDay()) {
				(start to end).dateTimePairToDateRange()
			} else {
				(start to end).dateTimePairToDateTimeRange()
			}
			binding.scheduleGroup.setVisible(true)
			binding.scheduleName.text = str(R.string.ticket_valid, formattedDate)
		} else if (topup.embeds.schedule != null) {
			binding.scheduleGroup.setVisible(true)
			binding.scheduleName.text = topup.embeds.schedule!!.description
		}

		binding.coverageName.text = topup.embeds.coverage.name
		val colour = topup.embeds.coverage.colors.background?.asColourInt() ?: resolveColor(R.attr.accent_primary, this)
		(resolveDrawable(R.drawable.indicator_ticket_coverage, this)?.mutate() as LayerDrawable).apply {
			findDrawableByLayerId(R.id.colour).setTint(colour)
			binding.coverageIndicator.setImageDrawable(this)
		}

		// group vs single
		binding.classGroup.setVisible(false)
		// Sums each class's quantity. For example, two classes of 1 give 2 and the group icon,
		// while one class of 1, or no classes at all, gives the single icon.
		val allQuantity = topup.embeds.classes.foldRight(0, { pc, acc ->
			acc + pc.quantity
		})
		binding.classIndicator.setImageResource(if (allQuantity > 1) {
			R.drawable.indicator_ticket_group
		} else {
			R.drawable.indicator_ticket_single
		})
		binding.className.text = topup.embeds.classes.joinToString { it.name }

		binding.classGroup.setVisible(true)

		binding.proceed.setOnClickListener {
			val selected = selectedTopup!!
			val topupToBookIntent = Intent(it.context, CheckoutActivity::class.java).also { i ->
				intent?.extras?.let { extras -> i.putExtras(extras) }
				i.putExtra("selected_topup", selected)
				val selectedOption = binding.pricingOptions.selectedItem as? TopupPriceOptionsView.PricingOption.Subscription
				if (selectedOption != null) {
					// This is the position of the last plan whose id matches the picked option, or
					// -1 if none does. It is sent only when a Subscription option is selected.
					val subIndex = selected.links.subscriptionPlans.indexOfLast { it.id == selectedOption.plan.id }
					i.putExtra("selected_sub_plan", subIndex)
				}
			}
			it.context.startActivity(topupToBookIntent)
		}
	}

	/**
	 * The intent is built by the tickets UI module from the view's own context and the coverage
	 * shown.
	 */
	private fun openCoverageMap(coverage: Coverage, view: View) {
		view.context.startActivity(
			view.context.puffinComponent().ticketsUiModule().createCoverageMapIntent(view.context, coverage)
		)
	}
}
