/*
 * Holds a line's set of API links and moves it through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order. That order is self, then
 * timetable behind a 1/0 presence flag, then vehicles and shapes, then a count followed by each
 * line. Changing one side without the other misreads every later field.
 */
package com.fensanix.features.lines.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Links
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LineLinks(
    @Json(name = "self") override var self: Link = Link(""),

    @Json(name = "timetable") var timetable: TimetableLink? = null,
    @Json(name = "vehicles") var vehicles: Link? = null,
    @Json(name = "shapes") var shapes: Link? = null,
    @Json(name = "transmodel:line") var lines: ArrayList<Line> = ArrayList()
): Links(self) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(self, flags)

        // Timetable is written with its own writeToParcel rather than writeParcelable, so no class
        // name precedes it, and the reader calls TimetableLink.CREATOR directly after the flag.
        timetable?.apply {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)

        out.writeParcelable(vehicles, flags)
        out.writeParcelable(shapes, flags)

        with(lines) {
            // Example: three lines write the int 3 and then three parcelables, and the reader
            // rebuilds them into a list with capacity 3.
            out.writeInt(size)

            forEach {
                out.writeParcelable(it, flags)
            }
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<LineLinks> {
            // Entries of the line list are read as-is, nulls included
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(src: Parcel) = with(src) {
                LineLinks(
                    readParcelable<Link>(LineLinks::class.java.classLoader) as Link,
                    if (readInt() == 0) null
                    else TimetableLink.CREATOR.createFromParcel(src),
                    readParcelable(LineLinks::class.java.classLoader),
                    readParcelable(LineLinks::class.java.classLoader),
                    readInt().let { count ->
                        val list = ArrayList<Line?>(count)
                        repeat(count) {
                            list.add(readParcelable(LineLinks::class.java.classLoader))
                        }
                        list as ArrayList<Line>
                    }
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<LineLinks?>(size)
        }
    }
}
