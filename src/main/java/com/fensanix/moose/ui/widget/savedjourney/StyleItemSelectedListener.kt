/*
 * Restyles the widget preview on selection: one comparison with the dark theme constant picks a
 * single drawable for both backgrounds and a single text colour for the three name and title
 * texts.
 */
package com.fensanix.moose.ui.widget.savedjourney

import android.view.View
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import com.fensanix.framework.util.toValue
import com.fensanix.moose.R
import com.fensanix.moose.databinding.WidgetSavedJourneyBinding

/**
 * Previews the chosen style (0 dark, 1 light) on the saved journey widget preview with the
 * backgrounds and text colour the provider gives that style.
 */
class StyleItemSelectedListener(private val binding: WidgetSavedJourneyBinding) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Every position other than THEME_DARK gets the light resources.
        val dark = position == SavedJourneyWidgetPreferences.THEME_DARK
        val background = dark.toValue(R.drawable.widget_bg, R.drawable.light_widget_bg)
        binding.titleBackground.setImageResource(background)
        binding.contentBackground.setImageResource(background)

        // Resolved once against the root view's context, then applied to all three texts.
        val textColour = ContextCompat.getColor(
            binding.root.context,
            dark.toValue(R.color.passenger_dark_text_base1_primary, R.color.passenger_text_base1_primary)
        )
        listOf(binding.fromName, binding.toName, binding.toTitle).forEach { it.setTextColor(textColour) }
    }

    /**
     * Empty, so losing the selection keeps the last applied style.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
