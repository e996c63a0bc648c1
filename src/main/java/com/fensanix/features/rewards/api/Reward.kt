/*
 * Models a reward content item that Moshi builds from JSON and that Android passes around as a
 * Parcelable. writeToParcel writes each list as a count followed by its elements. CREATOR reads
 * them back in the same fixed order, so both methods must change together. Derived properties
 * expose the first element of the body, location and business lists.
 */
package com.fensanix.features.rewards.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.features.attractions.api.WhatsOnImage
import com.fensanix.features.attractions.api.WhatsOnUri
import com.fensanix.features.common.api.BaseContent
import com.fensanix.features.common.api.StringValue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import net.callumtaylor.geojson.Point

@JsonClass(generateAdapter = true)
class Reward(
    @Json(name = "uuid")
    override var uuid: ArrayList<StringValue> = ArrayList(),

    @Json(name = "title")
    override var titles: ArrayList<StringValue> = ArrayList(),

    @Json(name = "body")
    override var bodies: ArrayList<StringValue> = ArrayList(),


    @Json(name="field_location")
    override var locations: ArrayList<Point> = ArrayList(),

    @Json(name="field_lead_image")
    override var images: ArrayList<WhatsOnImage> = ArrayList(),

    @Json(name="field_website")
    override var websites: ArrayList<WhatsOnUri> = ArrayList(),

    @Json(name = "field_business")
    var business: ArrayList<StringValue> = ArrayList()
) : BaseContent(uuid, titles, bodies, locations, images, websites) {

    /**
     * Computed once at construction, so later changes to bodies do not update it. It is empty when
     * bodies is empty or the first summary is null.
     */
    val summary = bodies.firstOrNull()?.summary ?: ""

    /**
     * Evaluated on each access; null when there are no locations.
     */
    val customLocation: Point?
        get() = locations.firstOrNull()

    /**
     * Null when business is empty or its first value is null.
     */
    val business_2: String?
        get() = business.firstOrNull()?.value

    override fun writeToParcel(out: Parcel, flags: Int) {
        // An empty list writes only its count of 0, and the reader then loops zero times.
        out.writeInt(uuid.size)
        uuid.forEach {
            it.writeToParcel(out, flags)
        }

        out.writeInt(titles.size)
        titles.forEach {
            it.writeToParcel(out, flags)
        }

        out.writeInt(bodies.size)
        bodies.forEach {
            it.writeToParcel(out, flags)
        }

        out.writeInt(locations.size)
        locations.forEach {
            out.writeSerializable(it)
        }

        out.writeInt(images.size)
        images.forEach{
            it.writeToParcel(out, flags)
        }

        out.writeInt(websites.size)
        websites.forEach{
            it.writeToParcel(out, flags)
        }

        // Business is written last; createFromParcel reads it last too.
        out.writeInt(business.size)
        business.forEach{
            it.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Reward> {
        override fun createFromParcel(parcel: Parcel): Reward {

            // Reads mirror the write order. For example, a stored count of 2 followed by two
            // StringValue records rebuilds a two-element uuid list.
            val uuidSize = parcel.readInt()
            val uuid = (0 until uuidSize).map {
                StringValue.CREATOR.createFromParcel(parcel)
            }.toCollection(ArrayList())

            val titleSize = parcel.readInt()
            val titles = (0 until titleSize).map {
                StringValue.CREATOR.createFromParcel(parcel)
            }.toCollection(ArrayList())

            val bodiesSize = parcel.readInt()
            val bodies = (0 until bodiesSize).map {
                StringValue.CREATOR.createFromParcel(parcel)
            }.toCollection(ArrayList())

            val locationsSize = parcel.readInt()
            val locations = (0 until locationsSize).map {
                // Throws ClassCastException if the next serialized object is not a Point.
                parcel.readSerializable() as Point
            }.toCollection(ArrayList())

            val imagesSize = parcel.readInt()
            val images = (0 until imagesSize).map {
                WhatsOnImage.CREATOR.createFromParcel(parcel)
            }.toCollection(ArrayList())

            val websitesSize = parcel.readInt()
            val websites = (0 until websitesSize).map {
                WhatsOnUri.CREATOR.createFromParcel(parcel)
            }.toCollection(ArrayList())

            val businessesSize = parcel.readInt()
            val businesses = (0 until businessesSize).map {
                StringValue.CREATOR.createFromParcel(parcel)
            }.toCollection(ArrayList())

            // Passing the rebuilt bodies recomputes summary from them.
            return Reward(
                uuid = uuid,
                titles = titles,
                bodies = bodies,
                locations = locations,
                images = images,
                websites = websites,
                business = businesses
            )
        }

        override fun newArray(size: Int): Array<Reward?> {
            return arrayOfNulls(size)
        }
    }
}
