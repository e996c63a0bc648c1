/*
 * Renders one topup as a list row and opens its details screen when the row is tapped. The view
 * references are taken once from the bound layout, and bind then fills each section: operator,
 * title, verification, quantity, schedule, coverage, classes and prices. Most sections are hidden
 * first and shown again only when the topup has data for them, so a recycled row does not keep the
 * previous topup's state. The click listener that bind installs captures that topup and the gift
 * flag. It either opens the details screen directly through startBasketActivity or first asks the
 * user to confirm a verification requirement.
 */
package com.fensanix.features.tickets.ui.adapter.viewholders

import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.tickets.api.Topup
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.asColourInt
import com.fensanix.framework.util.asCurrencyUnit
import com.fensanix.framework.util.dateTimePairToDateRange
import com.fensanix.framework.util.dateTimePairToDateTimeRange
import com.fensanix.framework.util.isStartOfDay
import androidx.core.view.isVisible
import com.fensanix.framework.util.layoutInflater
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.moose.di.MooseConstants
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListTopupBinding
import com.fensanix.puffin.databinding.StubTopupPurchasePriceBinding
import com.fensanix.puffin.di.puffinComponent

open class TopupViewHolder constructor(itemView: View): RecyclerView.ViewHolder(itemView) {
    /**
     * The binding is created once per holder. Every protected view below comes from it, so
     * itemView must be inflated from the topup list layout.
     */
    private val binding = ListTopupBinding.bind(itemView)
    protected val title = binding.title
    protected val purchaseButton = binding.purchaseButton
    protected val operatorIndicator = binding.operatorIndicator
    protected val operatorName = binding.operatorName
    protected val operatorGroup = binding.operatorGroup
    protected val coverageIndicator = binding.coverageIndicator
    protected val coverageName = binding.coverageName
    protected val coverageGroup = binding.coverageGroup
    protected val className = binding.className
    protected val classGroup = binding.classGroup
    protected val classIndicator = binding.classIndicator
    protected val quantity = binding.quantity
    protected val quantityGroup = binding.quantityGroup
    protected val schedule = binding.schedule
    protected val scheduleGroup = binding.scheduleGroup
    protected val expiry = binding.expiry
    protected val expiryGroup = binding.expiryGroup
    protected val description = binding.description
    protected val descriptionGroup = binding.descriptionGroup
    protected val verification = binding.verificationGroup
    protected val verificationRequirementText = binding.verificationRequirementText

    open fun bind(
        topup: Topup,
        isFavourite: Boolean = false,
        fromGift: Boolean = false,
        showCoverage: Boolean = true
    ) {
        // Operator
        operatorGroup.setVisible(false)
        // The operator name appears only on favourite rows while the operator-names constant is
        // on. Otherwise the group stays hidden by the line above.
        if(isFavourite && MooseConstants.operatorNamesEnabled){
            operatorName.text = topup.embeds.operator.name
            operatorGroup.setVisible(true)
        }
        title.text = topup.title
        description.text = topup.description
        descriptionGroup.setVisible(true)
        purchaseButton.text = if(isFavourite) str(R.string.topup_buy_again) else str(R.string.ticket_buy_now)

        // Verification requirements
        verification.setVisible(topup.verificationRequirements.isNotEmpty())
        // Only the first requirement's summary is shown. With an empty list the text is left
        // unchanged, but its group has just been hidden.
        topup.verificationRequirements.getOrNull(0)?.let {
            verificationRequirementText.text = it.summaryStr
        }

        // Quantity
        quantityGroup.setVisible(false)
        // A quantity of 1 or less leaves the row hidden. A quantity of 3 shows the quantity string
        // formatted with 3.
        if(topup.quantity > 1) {
            quantityGroup.setVisible(true)
            quantity.text = str(R.string.topup_x_quantitiy, topup.quantity)
        }

        // Schedule
        scheduleGroup.setVisible(false)
        // Explicit start and end dates take priority over an embedded schedule. If both dates pass
        // isStartOfDay, a date-only range is shown; a midnight start with a 14:30 end shows a
        // date-time range instead.
        if(topup.startDate != null && topup.endDate != null){
            scheduleGroup.setVisible(true)
            schedule.text = if(topup.startDate!!.isStartOfDay() && topup.endDate!!.isStartOfDay()) {
                str(R.string.ticket_valid, (topup.startDate to topup.endDate).dateTimePairToDateRange())
            }else{
                str(R.string.ticket_valid, (topup.startDate to topup.endDate).dateTimePairToDateTimeRange())
            }
        }else if(topup.embeds.schedule != null) {
           scheduleGroup.setVisible(true)
            schedule.text = topup.embeds.schedule!!.description
        }

        // Expiry
        expiryGroup.setVisible(false)

        // Coverage
        coverageGroup.setVisible(showCoverage)
        if(showCoverage) {
            coverageName.text = topup.embeds.coverage.name
            // The coverage's own background colour is used when present, otherwise the theme's
            // primary accent colour.
            val colour =
                topup.embeds.coverage.colors.background?.asColourInt() ?: R.attr.accent_primary.resolveColor(itemView.context)
            (R.drawable.indicator_ticket_coverage.resolveDrawable(itemView.context)?.mutate() as LayerDrawable).also {
                it.findDrawableByLayerId(R.id.colour).setTint(colour)
                coverageIndicator.setImageDrawable(it)
            }
        }

        // Classes
        classIndicator.setImageResource(
            if(topup.embeds.classes.fold(0){ total, next -> total + next.quantity} > 1) {
                // The class quantities are summed and a total above 1 picks the group icon. Two
                // classes of quantity 1 each give 2, so the group icon is shown; one class of 1 or
                // an empty list gives the single icon.
                R.drawable.indicator_ticket_group
            } else {
                R.drawable.indicator_ticket_single
            }
        )
        // Class names are joined with the default ", " separator.
        val classNames = topup.embeds.classes.joinToString { it.name }
        className.text = classNames
        classGroup.setVisible(true)

        // Price
        binding.priceContainer.removeAllViews()
        // The container is emptied just before this so rebinding a row does not pile up price
        // stubs. The one-off price stub is always added first.
        val oneOffPrice = StubTopupPurchasePriceBinding.inflate(binding.priceContainer.layoutInflater, binding.priceContainer, false).also{
            it.purchaseAmount.text = topup.price.asCurrencyUnit()
            binding.priceContainer.addView(it.root)
        }
        // A second stub for subscriptions is added only when plans exist and the subscriptions
        // feature is enabled in config.
        if(topup.links.subscriptionPlans.isNotEmpty()
            && frameworkComponent().config().features.subscriptions) {
            // The cheapest plan by price is shown. The "from" marker appears only when there is
            // more than one plan, and only then does the one-off stub get its label.
            topup
                .links
                .subscriptionPlans
                .minByOrNull{ it.price }
                ?.let{ cheapest ->
                    StubTopupPurchasePriceBinding.inflate(binding.priceContainer.layoutInflater, binding.priceContainer, false).also{
                        it.purchaseType.text = str(R.string.topup_subscription)
                        it.purchaseType.setVisible(true)

                        it.purchaseFrom.setVisible(topup.links.subscriptionPlans.size > 1)
                        it.purchaseAmount.text = cheapest.price.asCurrencyUnit()
                        oneOffPrice.purchaseType.text = str(R.string.topup_one_off)
                        oneOffPrice.purchaseType.setVisible(true)
                        binding.priceContainer.addView(it.root)
                    }
                }
        }else{
            // With a single price, both labels on the one-off stub are hidden.
            oneOffPrice.purchaseType.setVisible(false)
            oneOffPrice.purchaseFrom.setVisible(false)
        }

        // Navigation
        itemView.setOnClickListener {
            // The group's visibility was set from whether any requirements exist, so indexing the
            // first one below only happens when the list is non-empty. The dialog's buy button
            // continues to the same details screen.
            if (verification.isVisible){
                AlertDialog.Builder(itemView.context)
                    .setTitle(topup.title)
                    .setMessage(topup.verificationRequirements[0].summaryStr)
                    .setPositiveButton(R.string.ticket_buy_now) {_, _ ->
                        startBasketActivity(topup, fromGift)
                    }
                    .setNegativeButton(R.string.generic_cancel, null)
                    .show()
            }else {
                startBasketActivity(topup, fromGift)
            }
        }

    }

    /**
     * The details intent comes from the tickets UI module of the context's component, passing the
     * gift flag, and is started from the row's own context.
     */
    fun startBasketActivity(topup: Topup, fromGift: Boolean) {
        itemView.context
            .puffinComponent()
            .ticketsUiModule()
            .createTopupDetailsIntent(itemView.context, topup, fromGift)
        .also {
            itemView.context.startActivity(it)
        }
    }
}
