package com.fensanix.features.disruptions.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Stop
import com.fensanix.api.model.Operator
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What an alert affects: lines, stops and whole operators (an alert with operators is a network
 * alert).
 */
@JsonClass(generateAdapter = true)
class DisruptionAlertEmbeds(
    @Json(name = "line") var lines: ArrayList<Line> = arrayListOf(),
    @Json(name = "stop") var stops: ArrayList<Stop> = arrayListOf(),
    @Json(name = "operator") var operators: ArrayList<Operator> = arrayListOf()
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Each list is written as its count followed by its entries, lines, then stops, then operators;
     * createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(lines.size)
        lines.forEach { out.writeParcelable(it, flags) }
        out.writeInt(stops.size)
        stops.forEach { it.writeToParcel(out, flags) }
        out.writeInt(operators.size)
        operators.forEach { out.writeParcelable(it, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisruptionAlertEmbeds> =
            object : Parcelable.Creator<DisruptionAlertEmbeds> {
                override fun createFromParcel(parcel: Parcel): DisruptionAlertEmbeds {
                    val loader = DisruptionAlertEmbeds::class.java.classLoader
                    val lines = ArrayList<Line>()
                    repeat(parcel.readInt()) { parcel.readParcelable<Line>(loader)?.let(lines::add) }
                    val stops = ArrayList<Stop>()
                    repeat(parcel.readInt()) { stops.add(Stop.CREATOR.createFromParcel(parcel)) }
                    val operators = ArrayList<Operator>()
                    repeat(parcel.readInt()) { parcel.readParcelable<Operator>(loader)?.let(operators::add) }
                    return DisruptionAlertEmbeds(lines, stops, operators)
                }

                override fun newArray(size: Int) = arrayOfNulls<DisruptionAlertEmbeds>(size)
            }
    }
}
