/*
 * Holds a journey as a single link string and exposes the origin, the destination and their labels
 * as properties that are read from and written back into that link's query. Construction keeps
 * only those four parameters. Every setter rebuilds the query through setQuery, which drops blank
 * values and orders parameters by name. Only the link is written to a parcel, and restoring it
 * runs the same filtering again, which leaves an already filtered link unchanged.
 */
package com.fensanix.features.journeyplanner.api

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.fensanix.api.model.Link
import com.google.android.gms.maps.model.LatLng

class SavedJourney(href: String = "") : Parcelable {
    var href: String = href

    init {
        // drop the query of the href and keep only the journey parameters
        val uri = Uri.parse(href)
        // Only a hierarchical link with a query is rewritten: everything from the first '?'
        // onward, fragment included, is cut and the four journey parameters are copied back, so
        // 'plan?origin=1,2&foo=x' keeps origin and loses foo; absent parameters are not added.
        if (this.href.indexOfFirst { it == '?' } > -1 && uri.isHierarchical) {
            this.href = Uri.parse(this.href.removeRange(
                this.href.indexOfFirst { it == '?' },
                this.href.length).toString())
                .setQuery("origin_label", uri.getQueryParameter("origin_label"))
                .setQuery("destination_label", uri.getQueryParameter("destination_label"))
                .setQuery("destination", uri.getQueryParameter("destination"))
                .setQuery("origin", uri.getQueryParameter("origin"))
                .toString()

         }
    }

    var fromName: String
        get() {
            val uri = Uri.parse(this.href)
            // An opaque link or a missing label reads as an empty string; assigning a blank label
            // removes the parameter.
            return if (uri.isHierarchical) {
                uri.getQueryParameter("origin_label") ?: ""
            } else ""
        }
        set(value) {
            this.href = Uri.parse(href).setQuery("origin_label", value).toString()
        }
    var toName: String
        get() {
            val uri = Uri.parse(this.href)
            return if (uri.isHierarchical) {
                uri.getQueryParameter("destination_label") ?: ""
            } else ""
        }
        set(value) {
            this.href = Uri.parse(href).setQuery("destination_label", value).toString()
        }
    var destination: LatLng?
        get() {
            val uri = Uri.parse(this.href)
            return (if (uri.isHierarchical) {
                // A missing parameter reads as LatLng(0,0) rather than null; a value that lacks a
                // comma or is not numeric throws during the split and parse.
                uri.getQueryParameter("destination") ?: "0,0"
            } else "0,0")
                    .split(",")
                    .let { LatLng(it[0].toDouble(), it[1].toDouble()) }
        }
        set(value) {
            this.href = Uri.parse(this.href)
                .setQuery("destination", value?.let { "${it.latitude},${it.longitude}" } )
                .toString()
        }
    var origin: LatLng?
        get() {
            val uri = Uri.parse(this.href)
            return (if (uri.isHierarchical) {
                uri.getQueryParameter("origin") ?: "0,0"
            } else "0,0")
                    .split(",")
                    .let { LatLng(it[0].toDouble(), it[1].toDouble()) }
        }
        set(value) {
            this.href = Uri.parse(this.href)
                .setQuery("origin", value?.let { "${it.latitude},${it.longitude}" } )
                .toString()
        }

    private fun Uri.setQuery(key: String, value: String?): Uri {
        if (!isHierarchical) return this

        // Existing parameters are copied with only their first values, the key is replaced, and
        // the sorted map rebuilds the query in name order, so any setter can reorder the other
        // parameters.
        val result = sortedMapOf<String, String?>().apply {
            queryParameterNames.forEach { put(it, getQueryParameter(it)) }

            // remove if already exists
            remove(key)
            // append the new one if it is not empty
            if (!value.isNullOrBlank()) {
                put(key, value)
            }
        }.toSortedMap()

        return this
            .buildUpon()
            .clearQuery()
            .apply {
                result.forEach { entry ->
                    appendQueryParameter(entry.key, entry.value)
                }
            }
            .build()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(href)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SavedJourney> = object : Parcelable.Creator<SavedJourney> {
            override fun createFromParcel(parcel: Parcel): SavedJourney {
                // A null string read from the parcel throws here.
                return SavedJourney(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SavedJourney?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/** The journey behind a plan link: its href keeps only the journey's own parameters. */
fun Link.asSavedJourney(): SavedJourney = SavedJourney(href)
