package com.fensanix.features.attractions.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.features.common.api.BaseContent
import com.fensanix.features.common.api.BooleanValue
import com.fensanix.features.common.api.ContentLanguage
import com.fensanix.features.common.api.StringValue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import net.callumtaylor.geojson.Point
import org.joda.time.LocalDate

/**
 * Something on at a time and place: at its linked attraction, or at a custom location when the
 * event says so.
 */
@JsonClass(generateAdapter = true)
class Event(
    @Json(name = "uuid")
    override var uuid: ArrayList<StringValue> = ArrayList(),

    @Json(name = "title")
    override var titles: ArrayList<StringValue> = ArrayList(),

    @Json(name = "body")
    override var bodies: ArrayList<StringValue> = ArrayList(),

    @Json(name = "field_location")
    override var locations: ArrayList<Point> = ArrayList(),

    @Json(name = "field_lead_image")
    override var images: ArrayList<WhatsOnImage> = ArrayList(),

    @Json(name = "field_website")
    override var websites: ArrayList<WhatsOnUri> = ArrayList(),

    @Json(name = "field_video_link")
    override var videos: ArrayList<WhatsOnUri> = ArrayList(),

    @Json(name = "translations")
    override var translations: ArrayList<ContentLanguage> = ArrayList(),

    @Json(name = "field_price_from")
    var prices: ArrayList<StringValue> = ArrayList(),

    @Json(name = "field_date_from")
    var datesFrom: ArrayList<WhatsOnLocalDate> = ArrayList(),

    @Json(name = "field_date_to")
    var datesTo: ArrayList<WhatsOnLocalDate> = ArrayList(),

    @Json(name = "field_location_attraction")
    var attractionLinks: ArrayList<WhatsOnUrl> = ArrayList(),

    /**
     * The attraction the event takes place at, embedded in the event.
     */
    @Json(name = "attraction")
    var attraction: Attraction? = null,

    @Json(name = "field_location_use_custom")
    var locationCustom: ArrayList<BooleanValue> = ArrayList(),

    @Json(name = "field_location_alternate")
    var locationAlternate: ArrayList<StringValue> = ArrayList()
) : BaseContent(uuid, titles, bodies, locations, images, websites, videos, translations) {

    /**
     * Null when the event has no price; "" when it is free. Computed once at construction, so
     * later changes to prices do not update it.
     */
    val priceFrom: String? = prices.firstOrNull()?.value

    val dateFrom: LocalDate?
        get() = datesFrom.firstOrNull()?.localDate

    val dateTo: LocalDate?
        get() = datesTo.firstOrNull()?.localDate

    /**
     * Whether the event's own location is used instead of its attraction's.
     */
    val isLocationCustom: Boolean
        get() = locationCustom.firstOrNull()?.value ?: false

    val customLocation: Point?
        get() = locations.firstOrNull()

    /**
     * A title that replaces the location's name when not blank.
     */
    val alternateLocationTitle: String
        get() = locationAlternate.firstOrNull()?.value ?: ""

    /**
     * The base fields go first, as BaseContent writes them, then the event's own fields; the
     * attraction is written after a 1 (or a lone 0 when there is none).
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        listOf(prices, datesFrom, datesTo, attractionLinks, locationCustom, locationAlternate).forEach { list ->
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(if (attraction == null) 0 else 1)
        attraction?.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            fun <T> Parcel.readList(creator: Parcelable.Creator<T>): ArrayList<T> =
                (0 until readInt()).mapTo(ArrayList()) { creator.createFromParcel(this) }

            val base = BaseContent.CREATOR.createFromParcel(parcel)
            val prices = parcel.readList(StringValue.CREATOR)
            val datesFrom = parcel.readList(WhatsOnLocalDate.CREATOR)
            val datesTo = parcel.readList(WhatsOnLocalDate.CREATOR)
            val attractionLinks = parcel.readList(WhatsOnUrl.CREATOR)
            val locationCustom = parcel.readList(BooleanValue.CREATOR)
            val locationAlternate = parcel.readList(StringValue.CREATOR)
            val attraction = if (parcel.readInt() == 1) Attraction.CREATOR.createFromParcel(parcel) else null
            return Event(base.uuid, base.titles, base.bodies, base.locations, base.images, base.websites,
                base.videos, base.translations, prices, datesFrom, datesTo, attractionLinks, attraction,
                locationCustom, locationAlternate)
        }

        override fun newArray(size: Int): Array<Event?> = arrayOfNulls(size)
    }
}
