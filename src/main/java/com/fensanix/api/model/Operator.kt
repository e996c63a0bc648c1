/*
 * Operator and its bounding box are read from the API with Moshi's generated adapters and passed
 * between screens as Parcelables, with Parcelize writing the parcel from the constructor
 * properties. Fields absent from the JSON take their defaults: empty strings, a zero box and a
 * null centre.
 */
package com.fensanix.api.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import net.callumtaylor.geojson.Feature

/**
 * An operator as the API describes it; every field has a default.
 */
@Parcelize
@JsonClass(generateAdapter = true)
class Operator(
    @Json(name = "id") var id: String = "",
    @Json(name = "code") var code: String = "",
    @Json(name = "name") var name: String = "",
    @Json(name = "address") var address: String = "",
    @Json(name = "phone_number") var phoneNumber: String = "",
    @Json(name = "area_of_operation") var operatingArea: String = "",
    @Json(name = "email_address") var email: String = "",
    @Json(name = "logo") var logo: String = "",
    @Json(name = "blurb") var blurb: String = "",
    @Json(name = "opening_times") var openTimes: String = "",
    @Json(name = "boundingBox") var boundingBox: OperatorBoundingBox = OperatorBoundingBox(),
    @Json(name = "centre") var centre: Feature? = null
) : Parcelable

/**
 * The operator's bounding box as top, left, bottom and right; an operator sent without one gets a
 * box of all zeros.
 */
@Parcelize
@JsonClass(generateAdapter = true)
class OperatorBoundingBox(
    @Json(name = "top") var top: Float = 0f,
    @Json(name = "left") var left: Float = 0f,
    @Json(name = "bottom") var bottom: Float = 0f,
    @Json(name = "right") var right: Float = 0f
) : Parcelable
