/*
 * Models a top-ups response as a HAL resource with three optional text fields plus optional
 * embedded and link objects, and lets it travel through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must stay in lockstep: three strings in order, then for each of embeds
 * and links a 0 or 1 presence flag followed, when 1, by that object's own parcel data.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Hal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds API response data from Topups Ticket API response
 */
@JsonClass(generateAdapter = true)
class TopupsApiResponse : Hal<TopupsApiEmbeds, TopupsApiLinks> {

    @Json(name = "href")
    var href: String? = null

    @Json(name = "title")
    var title: String? = null

    @Json(name = "description")
    var description: String? = null

    @Json(name = "_embedded")
    override var embeds: TopupsApiEmbeds? = null

    @Json(name = "_links")
    override var links: TopupsApiLinks? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.href)
        dest.writeString(this.title)
        dest.writeString(this.description)
        // The flag tells the reader whether object data follows; a null embeds writes only 0, and
        // the reader then moves straight on to the links flag.
        if (this.embeds == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.embeds!!.writeToParcel(dest, flags)
        }
        if (this.links == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.links!!.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopupsApiResponse> =
            object : Parcelable.Creator<TopupsApiResponse> {
                override fun createFromParcel(`in`: Parcel): TopupsApiResponse {
                    // Arguments are evaluated in order, matching the write order; the links flag
                    // test is written the other way round (!= 0) but means the same as the embeds
                    // test.
                    return TopupsApiResponse(
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        if (`in`.readInt() == 0) null else TopupsApiEmbeds.CREATOR.createFromParcel(`in`),
                        if (`in`.readInt() != 0) TopupsApiLinks.CREATOR.createFromParcel(`in`) else null
                    )
                }

                override fun newArray(size: Int): Array<TopupsApiResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * embeds and links are handed to the superclass and also assigned to the overriding properties
     * here.
     */
    constructor(
        href: String? = null,
        title: String? = null,
        description: String? = null,
        embeds: TopupsApiEmbeds?,
        links: TopupsApiLinks?
    ) : super(embeds, links) {
        this.href = href
        this.title = title
        this.description = description
        this.embeds = embeds
        this.links = links
    }
}
