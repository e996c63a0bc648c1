/*
 * Holds a word with its start and end times, decoded from JSON by a generated Moshi adapter and
 * passed between Android components by hand-written Parcelable code.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
class Word(
    @Json(name = "start") var start: DateTime,
    @Json(name = "end") var end: DateTime,
    @Json(name = "word") var word: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order start, end, word must match the read order in createFromParcel, or the
     * fields would be misread.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(this.start)
        out.writeSerializable(this.end)
        out.writeString(this.word)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Word> = object : Parcelable.Creator<Word> {
            override fun createFromParcel(parcel: Parcel): Word {
                // readString is forced non-null, so a parcel holding a null word throws here.
                return Word(
                    parcel.readSerializable() as DateTime,
                    parcel.readSerializable() as DateTime,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Word?> {
                return arrayOfNulls(size)
            }
        }
    }
}
