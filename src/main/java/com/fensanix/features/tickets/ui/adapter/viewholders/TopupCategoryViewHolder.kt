/*
 * Binds a top-up category row. Its text, arrow and background take their colours from the category
 * when it has any, and from theme attributes otherwise. A ticket logo and slice decoration, drawn
 * in one colour, is shown only when the feature constant allows it. A remote logo, when present,
 * replaces the title. Visibility, colours and the background are set again on each bind, because
 * recycled holders keep the settings of the previous category.
 */
package com.fensanix.features.tickets.ui.adapter.viewholders

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.fensanix.features.tickets.api.TopupCategory
import com.fensanix.framework.util.asColorStateList
import com.fensanix.framework.util.getDrawable
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.framework.util.resolveInt
import com.fensanix.framework.util.resolveRes
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.setVisible
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListTopupsCategoryBinding
import com.fensanix.puffin.di.PuffinConstants
import com.squareup.picasso.Picasso

/**
 * A view holder to display a Top-up Category object
 *
 * @param itemView The item view
 */
open class TopupCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ListTopupsCategoryBinding.bind(itemView)

    private val title = binding.topupCategoryName

    private val description = binding.topupCategoryDescription

    private val categoryLogo = binding.topupCategoryLogo

    private val ticketLogo = binding.ticketLogo

    private val slice = binding.slice

    private val arrow = binding.topupCategoryArrow

    private val background = binding.background

    open fun bind(
        category: TopupCategory,
        root: Boolean = false,
        fromGift: Boolean = false
    ) {
        title.setText(category.title)
        description.setText(category.description)

        val topupCategorySliceTicketLogoEnabled = PuffinConstants.topupCategorySliceTicketLogoEnabled

        // Hidden first so a recycled row does not keep an earlier category's decoration when the
        // feature is off.
        setVisible(ticketLogo, false)
        setVisible(slice, false)

        if (topupCategorySliceTicketLogoEnabled) {
            // Falls back to the theme accent when no secondary background colour is given.
            // Color.parseColor throws on a colour string it cannot read.
            val ticketLogoColour = category.colors.secondaryBackground?.let {
                Color.parseColor(it)
            } ?: R.attr.accent_primary.resolveColor(itemView.context)

            ticketLogo.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_nav_tickets, ticketLogoColour))

            slice.setImageDrawable(itemView.context.getDrawable(R.drawable.slice, ticketLogoColour))

            setVisible(ticketLogo, true)
            setVisible(slice, true)
        }
        val baseColour = if (category.colors.isNotEmpty()) {
            val backgroundColour = Color.parseColor(category.colors.background)
            val backgroundTint = backgroundColour.asColorStateList(true)
            // mutate gives this row its own drawable state, so the tint does not spread to other
            // views that share the theme drawable. The non-null assertion throws if the attribute
            // resolves to no drawable.
            background.background =
                R.attr.base1.resolveRes(itemView.context).resolveDrawable(itemView.context)!!.mutate().apply {
                    setTintList(backgroundTint)
                }
            Color.parseColor(category.colors.foreground)
        } else {
            // Assigning the untinted drawable here clears any tint left by a category bound
            // earlier.
            background.background = R.attr.base1.resolveRes(itemView.context).resolveDrawable(itemView.context)
            R.attr.text_base1_primary.resolveInt(itemView.context)
        }
        title.setTextColor(baseColour)
        description.setTextColor(baseColour)
        arrow.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_chevron_right, baseColour))

        setVisible(title, true) // by default, show the title
        setVisible(categoryLogo, false)

        // Picasso loads the logo asynchronously, and the category title becomes the image's
        // content description while the title view is hidden.
        category.logo?.let {
            Picasso.with(itemView.context).load(it).into(categoryLogo)
            categoryLogo.contentDescription = category.title
            setVisible(title, false) // category logo was found hide the title and show the logo
            setVisible(categoryLogo, true)
        }

        itemView.setOnClickListener(TopupCategoryClickListener(category, fromGift))
    }
}
