/*
 * Fills one list row from an Event: populate sets fonts, the highlighted title, split date fields
 * and a date range, the image and its description, an optional price, a location label and a
 * distance, then a click handler that opens WhatsOnDetailsActivity. The location label and the
 * distance point come from the same choice between a custom location and the linked attraction, so
 * both views describe the same place. Every view's visibility or text is set again on each call,
 * so a reused row shows only the current event.
 */
package com.fensanix.features.attractions.ui.adapter.viewholder

import android.content.Intent
import android.location.Location
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.fensanix.events.R
import com.fensanix.events.databinding.ListEventBinding
import com.fensanix.features.attractions.api.Event
import com.fensanix.features.attractions.ui.activity.WhatsOnDetailsActivity
import com.fensanix.features.common.adapter.viewholder.WhatsOnViewHolder
import com.fensanix.framework.util.asDateRange
import com.fensanix.framework.util.asDistanceString
import com.fensanix.framework.util.distanceTo
import com.fensanix.framework.util.highlight
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.locales.str
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.Locale

import net.callumtaylor.geojson.Point

class EventViewHolder(itemView: View, override var advertMode: Boolean = false) :
    WhatsOnViewHolder(itemView) {
    private val binding = ListEventBinding.bind(itemView)

    private val image = binding.eventImage
    private val title = binding.eventTitle
    private val price = binding.eventPriceFrom
    private val dateDayWeek = binding.eventDateDayWeek
    private val dateDay = binding.eventDateDay
    private val dateMonth = binding.eventDateMonth
    private val date = binding.eventExpandedDate
    private val location = binding.eventLocation
    private val distance = binding.eventDistance

    fun populate(event: Event, filter: String, userLocation: Location?) {
        listOf(
            price,
            dateDayWeek,
            dateDay,
            dateMonth,
            date,
            location,
            distance
        ).forEach {
            // Fonts are reset on every call: each detail view gets regular, and the title below
            // gets medium.
            it.typeface = ResourcesCompat.getFont(itemView.context, R.font.regular)
        }
        title.typeface = ResourcesCompat.getFont(itemView.context, R.font.medium)

        title.text = event.title
        title.highlight(filter)

        // With no dateFrom, the date views are cleared.
        event.dateFrom?.let { dateFrom ->
            val day = SimpleDateFormat("EEE", Locale.US).format(dateFrom.toDate())
            // Day and month names are formatted with Locale.US, so they stay English whatever the
            // device locale is.
            val month = SimpleDateFormat("MMM", Locale.US).format(dateFrom.toDate())
            // The day number is zero-padded to two digits, for example 7 becomes 07 and 21 stays
            // 21.
            val dayNumber = dateFrom.dayOfMonth.toString().padStart(2, '0')

            dateMonth.text = month
            dateDay.text = dayNumber
            dateDayWeek.text = day

            // The pair passes dateFrom and dateTo as they are, so dateTo may be null here.
            date.text = (event.dateFrom to event.dateTo).asDateRange()
        } ?: run {
            dateMonth.text = ""
            dateDay.text = ""
            dateDayWeek.text = ""
            date.text = ""
        }

        (if (event.imageUrl.isNotEmpty()) Picasso.with(itemView.context)
            .load(event.imageUrl) else Picasso.with(itemView.context).load(-1))
            .centerCrop()
            .fit()
            .placeholder(resolveDrawable(R.drawable.placeholder_event, itemView.context))
            .into(image)
        // A non-empty imageContentDescription wins; otherwise the fallback text depends on whether
        // imageUrl is set.
        image.contentDescription = event.imageContentDescription
            .ifEmpty {
                if (event.imageUrl.isNotEmpty()) str(R.string.content_description_event_image)
                else str(R.string.content_description_event_image_unavailable)
            }


        // A null priceFrom hides the view; a blank one, such as "" or " ", shows the free label;
        // any other value fills the from template, so "5" is passed as its argument.
        price.visibility = if (event.priceFrom == null) View.GONE else {
            price.text = if (event.priceFrom!!.isBlank()) str(R.string.events_price_free) else
                str(R.string.events_price_from, event.priceFrom)

            View.VISIBLE
        }

        // A custom location takes precedence; otherwise the linked attraction supplies title and point
        var title = event.title
        // From here on, title names this local String, which shadows the TextView field of the
        // same name. A custom point is used only when isLocationCustom is true and customLocation
        // is non-null.
        val locationPoint: Point? = if (event.isLocationCustom && event.customLocation != null)
            event.customLocation
        else if (event.attraction != null) {
            title = event.attraction!!.title
            event.attraction!!.location
        } else null

        // A non-blank alternate title overrides the chosen one. For example, with no custom
        // location, an attraction titled Museum and a blank alternate, the label shows Museum.
        val alternateLocationTitle =
            if (event.alternateLocationTitle.isNotBlank()) event.alternateLocationTitle else title

        // The label is hidden only when the chosen title is empty, which happens when the event
        // title or the attraction title it came from is empty.
        location.visibility = if (alternateLocationTitle.isEmpty()) View.GONE else {
            location.text = alternateLocationTitle

            View.VISIBLE
        }

        // locationPoint is null when there is neither a usable custom location nor an attraction,
        // and it is still passed to distanceTo as it is.
        distance.visibility = if (userLocation == null) View.GONE else {
            val meters = distanceTo(locationPoint, userLocation)
            distance.text = meters.asDistanceString()

            View.VISIBLE
        }

        // The new listener replaces the previous one; user_location is added only when the
        // location is known.
        itemView.setOnClickListener {
            it.context.startActivity(Intent(it.context, WhatsOnDetailsActivity::class.java)
                .apply {
                    putExtra("content", event)
                    if (userLocation != null) putExtra("user_location", userLocation)
                })
        }
    }

}
