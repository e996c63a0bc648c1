package com.fensanix.api.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A HAL link, equal to any link with the same href. Subclasses with more fields write their own
 * parcel and CREATOR.
 */
open class Link(
    open var href: String,
    open var title: String? = null,
    open var description: String? = null
) : Parcelable {

    open var name: String = ""

    /** Two links are equal when they point at the same href. */
    override fun equals(other: Any?): Boolean = other is Link && other.href == href

    override fun hashCode(): Int = href.hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(href)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Link> = object : Parcelable.Creator<Link> {
            override fun createFromParcel(parcel: Parcel) =
                Link(parcel.readString().orEmpty(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<Link>(size)
        }
    }
}
