/*
 * Turns a list of Stop objects into spinner rows showing each stop's name, stand indicator and
 * served lines. The closed spinner and its drop-down both go through getCustomView, so they share
 * one row layout, inflated afresh on every call.
 */
package com.fensanix.moose.ui.widget.favouritestop

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.fensanix.api.Stop
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.R
import com.fensanix.moose.view.LineListView

class FavouriteStopSpinnerAdapter(private val activity: Activity, resource: Int, items: List<Stop>)
    : ArrayAdapter<Stop>(activity, resource, items) {

    /**
     * Fetched once from the activity and reused for every row.
     */
    private val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }

    private fun getCustomView(position: Int, parent: ViewGroup): View {
        // The parent supplies layout params, but attachToRoot is false because the spinner adds
        // the returned row itself.
        val view = inflater.inflate(R.layout.widget_list_favourite_stop, parent, false /* attachToRoot */)

        val name = view.findViewById<TextView>(R.id.stop_name)
        val standIndicator = view.findViewById<TextView>(R.id.stand_indicator)
        val linesServed = view.findViewById<LineListView>(R.id.lines_served)

        // ArrayAdapter.getItem is nullable. A null stop aborts with IllegalStateException rather
        // than binding an empty row.
        val favouriteStop = getItem(position) ?: throw IllegalStateException("Favourite stop is null")

        name.text = favouriteStop.commonName

        standIndicator.text = favouriteStop.indicator
        standIndicator.setVisible(favouriteStop.indicator != null)

        linesServed.setLines(favouriteStop.lines)
        linesServed.setVisible(favouriteStop.lines.isNotEmpty())

        return view
    }

}
