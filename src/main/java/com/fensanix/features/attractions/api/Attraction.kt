package com.fensanix.features.attractions.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.features.common.api.BaseContent
import com.fensanix.features.common.api.ContentLanguage
import com.fensanix.features.common.api.StringValue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import net.callumtaylor.geojson.Point

/**
 * A place to visit. Each field arrives as a list, and a missing key keeps the empty default.
 */
@JsonClass(generateAdapter = true)
class Attraction(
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

    @Json(name = "field_attraction_type")
    var types: ArrayList<EmbeddedAttractionType> = ArrayList(),

    @Json(name = "field_accessibility")
    var accessibility: ArrayList<AccessibilityField> = ArrayList(),

    @Json(name = "field_area")
    var areas: ArrayList<StringValue> = ArrayList()
) : BaseContent(uuid, titles, bodies, locations, images, websites, videos, translations) {

    /**
     * The first area's name, or "" when the attraction has none.
     */
    val area: String
        get() = areas.firstOrNull()?.value ?: ""

    /**
     * The base fields go first, as BaseContent writes them, then types, accessibility and areas,
     * each as a count followed by its items.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(types.size)
        types.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(accessibility.size)
        accessibility.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(areas.size)
        areas.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<Attraction> {
        override fun createFromParcel(parcel: Parcel): Attraction {
            // Read in the order writeToParcel wrote: the base fields, then the attraction's own.
            val base = BaseContent.CREATOR.createFromParcel(parcel)
            val types = (0 until parcel.readInt()).mapTo(ArrayList()) {
                EmbeddedAttractionType.CREATOR.createFromParcel(parcel)
            }
            val accessibility = (0 until parcel.readInt()).mapTo(ArrayList()) {
                AccessibilityField.CREATOR.createFromParcel(parcel)
            }
            val areas = (0 until parcel.readInt()).mapTo(ArrayList()) {
                StringValue.CREATOR.createFromParcel(parcel)
            }
            return Attraction(base.uuid, base.titles, base.bodies, base.locations, base.images,
                base.websites, base.videos, base.translations, types, accessibility, areas)
        }

        override fun newArray(size: Int): Array<Attraction?> = arrayOfNulls(size)
    }
}
