/*
 * Stores a Parcelable in a Wearable DataMap as its marshalled Parcel bytes and rebuilds it with a
 * given Creator; getParcelable returns null when the key holds no bytes.
 */
package com.fensanix.features.watch.utils

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.wearable.DataMap

object DataMapParcelableUtils {
    fun putParcelable(dataMap: DataMap, key: String, parcelable: Parcelable) {
        val parcel = Parcel.obtain()
        parcelable.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        dataMap.putByteArray(key, parcel.marshall())
        parcel.recycle()
    }

    fun <T> getParcelable(
        dataMap: DataMap,
        key: String,
        creator: Parcelable.Creator<T>,
    ): T? =
        dataMap.getByteArray(key)?.let { byteArray ->
            val parcel = Parcel.obtain()
            parcel.unmarshall(byteArray, 0, byteArray.size)
            // unmarshall leaves the position at the end, so rewind before the Creator reads.
            parcel.setDataPosition(0)
            creator.createFromParcel(parcel).also { parcel.recycle() }
        }
}
