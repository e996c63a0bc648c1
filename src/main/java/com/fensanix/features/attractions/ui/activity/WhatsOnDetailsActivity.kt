/*
 * Shows the detail screen for one piece of content (an event, attraction or reward) and an
 * optional user location, both read first from the saved-state bundle and then from the launching
 * intent. onCreate fills both fields and then runs populateUi once. populateUi sets the header
 * image, the expandable HTML body, a location and distance section chosen by the content's
 * concrete subtype, link rows, a simple-text translation entry and a parallax offset on the header
 * image while the page scrolls. Click handlers call EventsTracker before they open a URL, start
 * another activity or ask for directions.
 */
package com.fensanix.features.attractions.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import com.fensanix.events.R
import com.fensanix.events.databinding.ActivityWhatsonDetailBinding
import com.fensanix.events.databinding.IncludeThumbnailBinding
import com.fensanix.events.databinding.WhatsonLinkStubBinding
import com.fensanix.events.di.EventsConstants
import com.fensanix.events.util.EventsTracker
import com.fensanix.features.attractions.api.Attraction
import com.fensanix.features.attractions.api.Event
import com.fensanix.features.common.api.BaseContent
import com.fensanix.features.rewards.api.Reward
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.alpha
import com.fensanix.framework.util.asDateRange
import com.fensanix.framework.util.asDistanceString
import com.fensanix.framework.util.asVisibility
import com.fensanix.framework.util.distanceTo
import com.fensanix.framework.util.openUrl
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.framework.util.toLocation
import com.fensanix.locales.str
import com.squareup.picasso.Picasso
import net.callumtaylor.geojson.Point

class WhatsOnDetailsActivity : BaseActivity() {

    companion object {
        /**
         * These keys are used both for intent extras and for saved-state lookups. Callers must put
         * a BaseContent parcelable under EXTRA_CONTENT.
         */
        const val EXTRA_CONTENT = "content"
        const val EXTRA_USER_LOCATION = "user_location"
    }

    /**
     * Assigned in onCreate before populateUi reads it.
     */
    private lateinit var content: BaseContent
    /**
     * Stays null when neither bundle carries a location. Distance labels are then skipped or
     * hidden.
     */
    private var userLocation: Location? = null

    override val binding by ViewBindingPropertyDelegate(this, ActivityWhatsonDetailBinding::inflate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDisplayUp(true)

        // A missing bundle or key falls through to the intent. The cast then requires the intent
        // extra to be a BaseContent.
        content = savedInstanceState?.getParcelable<BaseContent>(EXTRA_CONTENT)
            ?: intent.getParcelableExtra<Parcelable>(EXTRA_CONTENT) as BaseContent
        // Uses the same lookup order as content and leaves the field null if neither source has a
        // location.
        userLocation = savedInstanceState?.getParcelable(EXTRA_USER_LOCATION)
            ?: intent.getParcelableExtra(EXTRA_USER_LOCATION)

        // Closes the screen without populating it when content was not assigned.
        if (!::content.isInitialized) {
            finish()
            return
        }

        populateUi()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a screen opened here is reported again.
        EventsTracker.currentPage(this)
    }

    private fun populateUi() {

        // A stable local val lets the `is Event`, `is Reward` and `is Attraction` checks below
        // smart-cast. The property itself is a mutable lateinit var.
        val content = this.content

        title = str(if (content is Reward) R.string.rewards_title else R.string.events_and_attractions_title)

        // Any subtype not listed falls back to the event placeholder.
        val placeholder = when (content) {
            is Event -> R.drawable.placeholder_event
            is Attraction -> R.drawable.placeholder_attraction
            is Reward -> R.drawable.placeholder_reward
            else -> R.drawable.placeholder_event
        }

        // An explicit description wins. Without one, a blank image URL selects the "unavailable"
        // string and any other URL selects the generic image description.
        val contentDescription = when {
            content.imageContentDescription.isNotBlank() -> content.imageContentDescription
            content.imageUrl.isBlank() -> str(R.string.content_description_attraction_image_unavailable)
            else -> str(R.string.content_description_attraction_image)
        }

        // region Title and header image
        binding.contentTitle.text = content.title
        binding.image.contentDescription = contentDescription

        // Picasso shows the subtype placeholder while loading and scales the image to fill the
        // view with a centre crop.
        Picasso
            .with(this)
            .let {
                if (content.imageUrl.isNotEmpty()) it.load(content.imageUrl) else it.load(-1)
            }
            .centerCrop()
            .fit()
            .placeholder(placeholder.resolveDrawable(this))
            .into(binding.image)

        binding.expandTextView.apply {

            val activity = this@WhatsOnDetailsActivity
            // Builds a top-to-bottom fade in base1_primary: fully transparent, then alpha 144
            // (about 56% of 255), then opaque. It lies over the bottom of the collapsed text so
            // the text fades into the background.
            val gradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                    R.attr.base1_primary.resolveColor(activity).alpha(0),
                    R.attr.base1_primary.resolveColor(activity).alpha(144),
                    R.attr.base1_primary.resolveColor(activity)
            ))
            binding.textFade.background = gradient

            // Lets links in the converted HTML respond to taps.
            binding.expandableText.movementMethod = LinkMovementMethod.getInstance()

            // On API 24 and later the overload that takes flags is used with 0. Older versions use
            // the deprecated overload. Neither is given an image getter or tag handler.
            @Suppress("DEPRECATION")
            val fromHtml = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(content.body.trim(), 0, null, null)
            else Html.fromHtml(content.body.trim(), null, null)

            // The converted Spanned is trimmed again to drop whitespace that the HTML conversion
            // adds at its edges.
            setText(fromHtml.trim())
            // The fade is shown only while the text is collapsed.
            setOnExpandStateChangeListener { _, isExpanded ->
                binding.textFade.visibility = (!isExpanded).asVisibility()
            }
            // Posting delays the check until after layout, when the view knows whether the text
            // needed collapsing. Short text that stays expanded gets no fade.
            post {
                if (!this@apply.isCollapsed) {
                    binding.textFade.visibility = View.GONE
                }
            }
        }

        // endregion
        // region Location/distance/additional info

        var locationTitle = content.title
        // Stays null unless a branch below sets it. The "get me here" button is shown only when it
        // ends up non-null.
        var location: Point? = null
        binding.getMeHere.visibility = View.GONE

        // Hidden by default. The event and reward branches show it again when they use it.
        binding.eventDetailsContainer.visibility = View.GONE

        when (content) {
            is Event -> {
                binding.distance.visibility = View.GONE
                binding.eventDetailsContainer.visibility = View.VISIBLE
                binding.date.text = (content.dateFrom to content.dateTo).asDateRange()
                binding.priceFromContainer.visibility = View.GONE
                // A null priceFrom keeps the price row hidden. An empty string shows the "free"
                // text, and any other value is formatted as a "from" price.
                content.priceFrom?.run {
                    binding.priceFrom.text = if (isNotEmpty())
                        str(R.string.events_price_from, this)
                    else str(R.string.events_price_free)
                    binding.priceFromContainer.visibility = View.VISIBLE
                }
                // A custom location is used only when it is flagged and non-null. Otherwise the
                // linked attraction supplies both the location and the title. With no attraction,
                // location stays null and the title stays content.title.
                location = if (content.isLocationCustom && content.customLocation != null) {
                    content.customLocation
                } else {
                    if (content.attraction != null) {
                        locationTitle = content.attraction!!.title
                        content.attraction!!.location
                    } else null
                }
                // A non-blank alternate title overrides whichever title was picked above.
                if (content.alternateLocationTitle.isNotBlank()) {
                    locationTitle = content.alternateLocationTitle
                }
                binding.attractionTitle.text = locationTitle
                // The distance label is filled only when both points are known. Otherwise its
                // visibility is left as the layout set it.
                if (userLocation != null && location != null) {
                    binding.attractionDistance.text =
                        location.distanceTo(userLocation!!).asDistanceString()
                    binding.attractionDistance.visibility = View.VISIBLE
                }
            }
            is Reward -> {
                binding.distance.visibility = View.GONE
                if (content.location != null) {
                    location = content.location
                }
                binding.area.text = content.summary
                binding.area.visibility = View.VISIBLE
                // A non-empty business_2 reuses the event details row as a business row: price and
                // date are hidden and the title shows business_2. Its distance appears only if
                // both locations are known.
                if (content.business_2?.isNotEmpty() == true) {
                    binding.eventDetailsContainer.visibility = View.VISIBLE
                    binding.attractionLayout.visibility = View.VISIBLE
                    binding.priceFromContainer.visibility = View.GONE
                    binding.dateLayout.visibility = View.GONE
                    binding.attractionTitle.text = content.business_2
                    binding.attractionDistance.visibility = View.GONE
                    if (userLocation != null && location != null) {
                        binding.attractionDistance.text =
                            location.distanceTo(userLocation!!).asDistanceString()
                        binding.attractionDistance.visibility = View.VISIBLE
                    }
                }
            }
            else -> {
                // This branch covers Attraction and any other subtype. The accessibility entry
                // appears only for an attraction that lists accessibility items.
                binding.accessibilityList.visibility =
                    if (content is Attraction && content.accessibility.isNotEmpty()) View.VISIBLE else View.GONE

                binding.accessibilityList.setOnClickListener {
                    it.context.startActivity(
                        Intent(
                            it.context,
                            AttractionAccessibilityListActivity::class.java
                        )
                            .apply {
                                // This tracking call runs inside apply, so it fires when the
                                // intent is built, which happens at tap time.
                                EventsTracker.tappedFacilities(this@WhatsOnDetailsActivity, content)
                                putExtra(
                                    "content",
                                    content
                                )
                            }
                    )

                }

                // Non-event, non-reward content always uses its own location.
                location = content.location
                binding.distance.apply {
                    // The distance label is visible exactly when a user location is known.
                    if (userLocation != null) {
                        text = location!!.distanceTo(userLocation!!).asDistanceString()
                    }
                    visibility = if (userLocation != null) View.VISIBLE else View.GONE
                }
                // The area text is set only for attractions with a non-empty area. Otherwise the
                // view keeps its layout default.
                if (content is Attraction && content.area.isNotEmpty()) {
                    binding.area.apply {
                        text = content.area
                        visibility = View.VISIBLE
                    }
                }
            }
        }

        // The click handler reads the location and locationTitle values that were settled above.
        if (location != null) {
            binding.getMeHere.visibility = View.VISIBLE
            binding.getMeHere.setOnClickListener {
                EventsTracker.tappedGetMeHere(this)
                // A reward is named after the value of its first business entry and falls back to
                // locationTitle. The reward branch never changes locationTitle, so that fallback
                // is content.title.
                val notificationTitle = when (content) {
                    is Reward -> (content as Reward).business.firstOrNull()?.value ?: locationTitle
                    else -> locationTitle
                }
                // directUserToLocation is a function value held in EventsConstants. It is called
                // with the chosen title and the point converted to a Location.
                EventsConstants.directUserToLocation.invoke(
                    notificationTitle,
                    location!!.toLocation()
                )
            }
        }
        // endregion
        // region Website/link

        if (content.websiteUri.isNotBlank()) {
            // Inflated without attaching so it takes linksContainer's layout params. It is then
            // added explicitly below, ahead of any video rows.
            val linkView = WhatsonLinkStubBinding.inflate(layoutInflater, binding.linksContainer, false).apply {
                linkTitle.text = str(R.string.events_visit_website)
                root.setOnClickListener {
                    EventsTracker.tappedWebsite(this@WhatsOnDetailsActivity, content)
                    content.websiteUri.openUrl(it.context)
                }
            }
            binding.linksContainer.addView(linkView.root)
        }
        // Adds one row per video, in list order, after the website row.
        content.videos.forEach { link ->

            val linkView = WhatsonLinkStubBinding.inflate(layoutInflater, binding.linksContainer, false).apply {
                linkTitle.text = link.title
                root.setOnClickListener {
                    EventsTracker.tappedLink(this@WhatsOnDetailsActivity, content, link.uri)
                    link.uri.openUrl(it.context)
                }
            }

            binding.linksContainer.addView(linkView.root)
        }

        // endregion
        // region Simple text translation

        val hasSimpleText = content.translations.any { it.lang == "en-x-simple" }

        // The entry is shown only when a translation tagged "en-x-simple" exists. Otherwise it
        // keeps its layout visibility.
        if (hasSimpleText) {
            binding.simpleText.visibility = View.VISIBLE
            binding.simpleText.setOnClickListener {
                EventsTracker.tappedTranslation(this, content)
                startActivity(Intent(
                        it.context, TranslationViewActivity::class.java)
                        .apply {
                            // Looked up again at tap time. The any() check guarded the listener,
                            // so a match is expected.
                            val simpleText = content.translations.first { it.lang == "en-x-simple" }
                            putExtra("link", simpleText.url)
                        }
                )
            }
        }

        // endregion
        // region Scroll effect (parallax)

        binding.scroller.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, y, _, _ ->
            binding.image.scrollY = -Math.max(0, y) + (y * 0.25).toInt()
        })

        // endregion
    }

    /**
     * An Html.ImageGetter that, for each non-null source, inflates a thumbnail binding against
     * thumbContainer without attaching it and has Picasso load the source into its image view. It
     * always returns a tiny drawable with zero bounds.
     */
    private class HtmlImageLoader(val activity: AppCompatActivity, var thumbContainer: ViewGroup) : Html.ImageGetter {

        override fun getDrawable(source: String?): Drawable {

            (source)?.apply {
                val image = IncludeThumbnailBinding.inflate(activity.layoutInflater, thumbContainer, false).image
                Picasso.with(activity).load(this).into(image)
            }

            // A 1x1 RGB_565 bitmap with bounds (0, 0, 0, 0) gives the img span no width or height
            // in the text.
            val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
            return BitmapDrawable(activity.resources, bitmap).apply {
                setBounds(0, 0, 0, 0)
            }
        }
    }
}
