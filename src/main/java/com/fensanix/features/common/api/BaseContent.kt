/*
 * Holds the common fields of a piece of content as parsed from JSON by Moshi, where each field
 * arrives as a list, and exposes the first entry of each list as a plain value. It is Parcelable:
 * writeToParcel writes each list as a count followed by its elements, and createFromParcel reads
 * them back in the same order. The two methods must stay in step, because adding, removing or
 * reordering a list in only one of them shifts every read that follows.
 */
package com.fensanix.features.common.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.features.attractions.api.WhatsOnImage
import com.fensanix.features.attractions.api.WhatsOnUri
import com.squareup.moshi.JsonClass
import net.callumtaylor.geojson.Point

/**
 * Moshi codegen builds the JSON adapter from the constructor parameters, which are open so
 * subclasses can override them.
 */
@JsonClass(generateAdapter = true)
open class BaseContent(
    open var uuid: ArrayList<StringValue> = arrayListOf(),
    open var titles: ArrayList<StringValue> = arrayListOf(),
    open var bodies: ArrayList<StringValue> = arrayListOf(),
    open var locations: ArrayList<Point> = arrayListOf(),
    open var images: ArrayList<WhatsOnImage> = arrayListOf(),
    open var websites: ArrayList<WhatsOnUri> = arrayListOf(),
    open var videos: ArrayList<WhatsOnUri> = arrayListOf(),
    open var translations: ArrayList<ContentLanguage> = arrayListOf()
): Parcelable {
    /**
     * Each convenience getter takes the first list entry and falls back to an empty string, or to
     * null for location, when the list is empty.
     */
    val id: String get() = this.uuid.firstOrNull()?.value ?: ""
    val title: String get() = this.titles.firstOrNull()?.value ?: ""
    /**
     * Uses the processed field of the first body rather than its value.
     */
    val body: String get() = this.bodies.firstOrNull()?.processed ?: ""
    val location: Point? get() = this.locations.firstOrNull()
    val imageUrl: String get() = this.images.firstOrNull()?.url ?: ""
    val imageContentDescription : String get() = this.images.firstOrNull()?.contentDescription ?: ""
    val websiteUri : String get() = this.websites.firstOrNull()?.uri ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the size, then each element through its own writeToParcel with no class marker,
        // so the reader must already know the element type.
        fun <T: Parcelable> ArrayList<T>.mapIndexedToParcel(out: Parcel, flags: Int) {
            out.writeInt(size)
            mapIndexed { _, it -> it.writeToParcel(out, flags) }
        }

        uuid.mapIndexedToParcel(parcel, flags)
        titles.mapIndexedToParcel(parcel, flags)
        bodies.mapIndexedToParcel(parcel, flags)

        // Points go in as Serializable objects rather than through writeToParcel, and are read
        // back with readSerializable.
        parcel.writeInt(locations.size)
        locations.forEach { parcel.writeSerializable(it) }

        images.mapIndexedToParcel(parcel, flags)
        websites.mapIndexedToParcel(parcel, flags)
        videos.mapIndexedToParcel(parcel, flags)
        translations.mapIndexedToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the Android Parcelable contract looks up a static field with that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<BaseContent> {
        override fun createFromParcel(parcel: Parcel): BaseContent {
            // Reads a count, then calls get that many times and appends each result; a count of
            // zero leaves the list empty.
            fun <T> ArrayList<T>.mapIndexedFromParcel(get: () -> T) {
                repeat(parcel.readInt()) { add(get()) }
            }

            // Kotlin evaluates these named arguments in the order they are written, which matches
            // the write order in writeToParcel; the result is always a plain BaseContent, even
            // when a subclass was written.
            return BaseContent( uuid = ArrayList<StringValue>().apply { mapIndexedFromParcel { StringValue.CREATOR.createFromParcel(parcel) } },
                                titles = ArrayList<StringValue>().apply { mapIndexedFromParcel { StringValue.CREATOR.createFromParcel(parcel) } },
                                bodies = ArrayList<StringValue>().apply { mapIndexedFromParcel { StringValue.CREATOR.createFromParcel(parcel) } },
                                locations = ArrayList<Point>().apply { mapIndexedFromParcel { parcel.readSerializable() as Point } },
                                images = ArrayList<WhatsOnImage>().apply { mapIndexedFromParcel { WhatsOnImage.CREATOR.createFromParcel(parcel) } },
                                websites = ArrayList<WhatsOnUri>().apply { mapIndexedFromParcel { WhatsOnUri.CREATOR.createFromParcel(parcel) } },
                                videos = ArrayList<WhatsOnUri>().apply { mapIndexedFromParcel { WhatsOnUri.CREATOR.createFromParcel(parcel) } },
                                translations = ArrayList<ContentLanguage>().apply { mapIndexedFromParcel { ContentLanguage.CREATOR.createFromParcel(parcel) } } ) }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<BaseContent?> = arrayOfNulls(size)
    }

}
