/*
 * Supplies the rows of a spinner of saved journeys, showing each journey's from and to names.
 * getView and getDropDownView both inflate the same row layout through getCustomView, so the
 * closed spinner and its drop-down list look alike.
 */
package com.fensanix.moose.ui.widget.savedjourney

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.moose.R

class SavedJourneySpinnerAdapter
    (context: Context, resource: Int, items: List<SavedJourney>) :
    ArrayAdapter<SavedJourney>(context, resource, items) {
    // Resolved once from the context in init and reused for every row.
    private val inflater: LayoutInflater

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }

    private fun getCustomView(position: Int, parent: ViewGroup): View {
        // convertView is never reused, so every call inflates a fresh row. attachToRoot is false
        // because the spinner adds the returned view itself.
        val row = inflater.inflate(R.layout.widget_list_saved_journeys, parent, false)
        val from = row.findViewById<TextView>(R.id.from_name)
        val planTo = row.findViewById<TextView>(R.id.plan_to_title)
        val to = row.findViewById<TextView>(R.id.to_name)
        val journey = getItem(position)
        // When the item is null, the row keeps the layout's own text and visibility for the from,
        // to and plan-to views.
        if (journey != null) {
            from.text = journey.fromName
            to.text = journey.toName
            to.visibility = View.VISIBLE
            planTo.visibility = View.VISIBLE
        }
        return row
    }
}
