/*
 * Describes a pinned journey on one line: its links, title, expiry, ordered stop visits, the href
 * matched against each visit's stopHref, and optional colours. It is copied through a Parcel field
 * by field, and the stop visits are written inline after their count so the reader rebuilds the
 * list without class-name headers. originalStopVisit is fixed at construction, so visits added to
 * stopVisits later never change it.
 */
package com.fensanix.features.linejourney.api

import android.os.Parcel
import android.os.Parcelable

import com.fensanix.api.model.Colours

import java.util.ArrayList

import org.joda.time.DateTime

class PinnedLineJourney(
        val journeyLink: String,
        val shapesLink: String? = null,
        val vehiclesLink: String? = null,
        val lineTitle: String,
        val expiryDateTime: DateTime,
        val stopVisits: ArrayList<PinnedLineStopVisit> = ArrayList(),
        val href: String,
        var colours: Colours? = null
) : Parcelable {
    /**
     * Null when no visit's stopHref equals href, including when stopVisits is empty (the starting
     * stop was skipped, or the journey was opened without one).
     */
    val originalStopVisit: PinnedLineStopVisit? = stopVisits.firstOrNull { it.stopHref == href }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(journeyLink)
        out.writeString(shapesLink)
        out.writeString(vehiclesLink)
        out.writeString(lineTitle)
        // The DateTime goes through Java serialization, and createFromParcel casts it back to
        // DateTime.
        out.writeSerializable(expiryDateTime)
        // The count comes first so createFromParcel knows how many visits to read. With three
        // visits, it writes 3 and then three visit records back to back.
        out.writeInt(stopVisits.size)
        for (visit in stopVisits) {
            visit.writeToParcel(out, flags)
        }
        out.writeString(href)
        out.writeParcelable(colours, flags)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<PinnedLineJourney> {
            override fun createFromParcel(parcel: Parcel): PinnedLineJourney {
                // These !! match fields that are never null when written, and the order of reads
                // here must mirror writeToParcel exactly.
                val journeyLink = parcel.readString()!!
                val shapesLink = parcel.readString()
                val vehiclesLink = parcel.readString()
                val lineTitle = parcel.readString()!!
                val expiryDateTime = parcel.readSerializable() as DateTime
                val count = parcel.readInt()
                val stopVisits = ArrayList<PinnedLineStopVisit>(count)
                repeat(count) {
                    stopVisits.add(PinnedLineStopVisit.CREATOR.createFromParcel(parcel))
                }
                val href = parcel.readString()!!
                val colours = parcel.readParcelable<Colours>(PinnedLineJourney::class.java.classLoader)
                return PinnedLineJourney(journeyLink, shapesLink, vehiclesLink, lineTitle, expiryDateTime, stopVisits, href, colours)
            }
            override fun newArray(size: Int) = arrayOfNulls<PinnedLineJourney>(size)
        }
    }
}
