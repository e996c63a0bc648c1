/*
 * Carries the top-ups, operator, coverage and render data embedded in a top-ups response. It is
 * read from JSON by field name and flattened into a Parcel so it can pass between Android
 * components. writeToParcel and CREATOR.createFromParcel must walk the fields in the same order:
 * the top-up count and items, then operator, then the coverage flag and body, then render.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds
import com.fensanix.api.model.ApiRender
import com.fensanix.api.model.Operator
import com.fensanix.features.coverage.api.Coverage
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The parent TopupsApi object's embeds
 *
 * @property topups The available top-ups
 * @property operator The operator
 * @property coverage The coverage area
 * @property render Rendering information
 */
@JsonClass(generateAdapter = true)
class TopupsApiEmbeds(
    @Json(name = "topup")
    var topups: ArrayList<Topup> = ArrayList(),
    @Json(name = "operator")
    var operator: Operator? = null,
    @Json(name = "coverage")
    var coverage: Coverage? = null,
    @Json(name = "render")
    var render: ApiRender? = null
) : Embeds() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count lets createFromParcel size the list and know how many Topup bodies follow, and
        // an empty list writes just 0.
        parcel.writeInt(topups.size)
        topups.forEach { it.writeToParcel(parcel, flags) }
        // writeParcelable records the class name along with the body, so the reader needs a class
        // loader. Top-ups and coverage are written without it and are read back through their
        // CREATOR objects.
        parcel.writeParcelable(operator, flags)
        // Coverage is written inline behind a presence flag
        val coverage = coverage
        if (coverage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            coverage.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(render, flags)
    }

    companion object CREATOR : Parcelable.Creator<TopupsApiEmbeds> {
        override fun createFromParcel(parcel: Parcel): TopupsApiEmbeds {
            val count = parcel.readInt()
            val topups = ArrayList<Topup>(count)
            for (i in 0 until count) {
                topups.add(Topup.CREATOR.createFromParcel(parcel))
            }
            val operator = parcel.readParcelable<Operator>(TopupsApiEmbeds::class.java.classLoader)
            // A 0 means the writer had no coverage, and any other value means a Coverage body
            // follows directly.
            val coverage = if (parcel.readInt() == 0) null else Coverage.CREATOR.createFromParcel(parcel)
            val render = parcel.readParcelable<ApiRender>(TopupsApiEmbeds::class.java.classLoader)
            return TopupsApiEmbeds(topups, operator, coverage, render)
        }

        override fun newArray(size: Int): Array<TopupsApiEmbeds?> {
            return arrayOfNulls(size)
        }
    }
}
