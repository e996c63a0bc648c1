/*
 * Groups release notes into six optional lists, read from JSON keys of the same names and
 * parcelled field by field. Each list is written as an int flag (0 for null, 1 otherwise). When
 * the list is present, the flag is followed by its size and then each ReleaseNote, written by that
 * note's own writeToParcel. createFromParcel reads the six lists back in the same order, so both
 * methods must change together, and each ReleaseNote must read back exactly what it wrote.
 */
package com.fensanix.features.whatsnew.api

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.ArrayList

@JsonClass(generateAdapter = true)
class ReleaseFeatures(
    @Json(name = "moose")
    var moose: ArrayList<ReleaseNote>? = null,
    @Json(name = "user")
    var user: ArrayList<ReleaseNote>? = null,
    @Json(name = "puffin")
    var puffin: ArrayList<ReleaseNote>? = null,
    @Json(name = "events")
    var events: ArrayList<ReleaseNote>? = null,
    @Json(name = "watch")
    var watch: ArrayList<ReleaseNote>? = null,
    @Json(name = "additional")
    var additional: ArrayList<ReleaseNote>? = null,
) : Parcelable {
    override fun describeContents() = 0
    /**
     * flags is forwarded unchanged to each ReleaseNote.
     */
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        with(parcel) {
            // The !! calls are needed because a var property cannot be smart cast after the null
            // check.
            if (this@ReleaseFeatures.moose == null) {
                writeInt(0)
            } else {
                // Example: moose = [a, b] writes 1, 2, then a's and b's bytes; an empty list
                // writes 1, 0 and reads back as empty, not null.
                writeInt(1)
                // The size tells createFromParcel how many ReleaseNote reads to make.
                writeInt(this@ReleaseFeatures.moose!!.size)
                this@ReleaseFeatures.moose!!.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            // Each further list follows in declaration order with the same flag, size and elements
            // layout.
            if (this@ReleaseFeatures.user == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(this@ReleaseFeatures.user!!.size)
                this@ReleaseFeatures.user!!.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            if (this@ReleaseFeatures.puffin == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(this@ReleaseFeatures.puffin!!.size)
                this@ReleaseFeatures.puffin!!.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            if (this@ReleaseFeatures.events == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(this@ReleaseFeatures.events!!.size)
                this@ReleaseFeatures.events!!.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            if (this@ReleaseFeatures.watch == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(this@ReleaseFeatures.watch!!.size)
                this@ReleaseFeatures.watch!!.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            if (this@ReleaseFeatures.additional == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(this@ReleaseFeatures.additional!!.size)
                this@ReleaseFeatures.additional!!.forEach {
                    it.writeToParcel(this, flags)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ReleaseFeatures> {
        /**
         * Reads the lists in declaration order; each if tests the flag int, and only a nonzero
         * flag is followed by a count.
         */
        override fun createFromParcel(parcel: Parcel) =
            ReleaseFeatures(
                moose =
                    if (parcel.readInt() == 0) {
                        // A 0 flag yields null with no count or elements consumed.
                        null
                    } else {
                        // The count is read first, then List calls ReleaseNote.createFromParcel
                        // that many times in index order, matching the order written.
                        List(parcel.readInt()) {
                            ReleaseNote.createFromParcel(parcel)
                        }
                    } as ArrayList<ReleaseNote>?,
                user =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        List(parcel.readInt()) {
                            ReleaseNote.createFromParcel(parcel)
                        }
                    } as ArrayList<ReleaseNote>?,
                puffin =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        List(parcel.readInt()) {
                            ReleaseNote.createFromParcel(parcel)
                        }
                    } as ArrayList<ReleaseNote>?,
                events =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        List(parcel.readInt()) {
                            ReleaseNote.createFromParcel(parcel)
                        }
                    } as ArrayList<ReleaseNote>?,
                watch =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        List(parcel.readInt()) {
                            ReleaseNote.createFromParcel(parcel)
                        }
                    } as ArrayList<ReleaseNote>?,
                additional =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        List(parcel.readInt()) {
                            ReleaseNote.createFromParcel(parcel)
                        }
                    } as ArrayList<ReleaseNote>?,
            )

        /**
         * Builds arrays of this type for the Parcel framework, with every slot starting null.
         */
        override fun newArray(size: Int) = arrayOfNulls<ReleaseFeatures?>(size)
    }
}
