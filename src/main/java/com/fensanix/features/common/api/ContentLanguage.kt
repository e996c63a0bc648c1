/*
 * Pairs a lang string with a url string, maps each to the JSON key of the same name, and carries
 * both through a Parcel as two strings.
 */
package com.fensanix.features.common.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContentLanguage(
    lang: String,
    url: String) : Parcelable {
    @Json(name = "lang")
    var lang = lang
    @Json(name = "url")
    var url = url

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel, because a Parcel stores
        // no field names.
        out.writeString(lang)
        out.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentLanguage> = object : Parcelable.Creator<ContentLanguage> {
            override fun createFromParcel(`in`: Parcel): ContentLanguage {
                // A null string in the parcel throws here, because both properties are non-null.
                val lang = `in`.readString()!!
                val url = `in`.readString()!!
                return ContentLanguage(lang, url)
            }

            override fun newArray(size: Int): Array<ContentLanguage?> {
                return arrayOfNulls<ContentLanguage>(size)
            }
        }
    }
}
