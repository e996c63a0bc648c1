/*
 * Fills one list row from an Attraction: populate sets the fonts, the title with the filter
 * highlighted, the image with its placeholder and accessibility text, an optional distance and a
 * click handler that opens WhatsOnDetailsActivity. Nothing is stored between calls except
 * advertMode, so each populate call sets the fonts, texts, image and visibility again for the row
 * it is given.
 */
package com.fensanix.features.attractions.ui.adapter.viewholder

import android.content.Intent
import android.location.Location
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.fensanix.events.R
import com.fensanix.events.databinding.ListAttractionBinding
import com.fensanix.features.attractions.api.Attraction
import com.fensanix.features.attractions.ui.activity.WhatsOnDetailsActivity
import com.fensanix.features.common.adapter.viewholder.WhatsOnViewHolder
import com.fensanix.framework.util.asDistanceString
import com.fensanix.framework.util.distanceTo
import com.fensanix.framework.util.highlight
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.locales.str
import com.squareup.picasso.Picasso

/**
 * advertMode only picks the title font in populate, regular when true and medium otherwise; being
 * a var, a change takes effect on the next populate call.
 */
class AttractionViewHolder(itemView: View, override var advertMode: Boolean = false) :
    WhatsOnViewHolder(itemView) {
    private val binding = ListAttractionBinding.bind(itemView)

    private val image = binding.attractionImage
    private val title = binding.attractionTitle
    private val distance = binding.attractionDistance

    fun populate(attraction: Attraction, filter: String, userLocation: Location?) {
        title.typeface =
            ResourcesCompat.getFont(itemView.context, if (advertMode) R.font.regular else R.font.medium)
        distance.typeface = ResourcesCompat.getFont(itemView.context, R.font.regular)

        title.text = attraction.title
        // highlight runs after the text is assigned, because assigning text later would overwrite
        // whatever highlight applied.
        title.highlight(filter)

        (if (attraction.imageUrl.isNotEmpty()) Picasso.with(itemView.context)
            .load(attraction.imageUrl) else Picasso.with(itemView.context).load(-1))
            .centerCrop()
            .fit()
            .placeholder(resolveDrawable(R.drawable.placeholder_attraction, itemView.context))
            .into(image)
        // A non-empty imageContentDescription always wins; only when it is empty does the fallback
        // choose the image or image-unavailable string, depending on whether imageUrl is set.
        image.contentDescription = attraction.imageContentDescription
            .ifEmpty {
                if (attraction.imageUrl.isNotEmpty()) str(R.string.content_description_attraction_image)
                else str(R.string.content_description_attraction_image_unavailable)
            }


        // Visibility is set on both paths, so a reused row cannot keep an earlier item's distance
        // showing once the location is unknown; otherwise distanceTo's metres are formatted by
        // asDistanceString.
        distance.visibility = if (userLocation == null) View.GONE else {
            val meters = distanceTo(attraction.location, userLocation)
            distance.text = meters.asDistanceString()

            View.VISIBLE
        }

        // Each call replaces the previous listener, which captures this attraction and
        // userLocation; user_location is added only when known, so the details screen can receive
        // content alone.
        itemView.setOnClickListener {
            it.context.startActivity(Intent(it.context, WhatsOnDetailsActivity::class.java)
                .apply {
                    putExtra("content", attraction)
                    if (userLocation != null) putExtra("user_location", userLocation)
                })
        }
    }

}
