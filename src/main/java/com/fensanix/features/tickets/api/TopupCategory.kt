/*
 * Holds a top-up category read from JSON, with defaults for missing keys. It exposes the logo link
 * and builds a map of its properties keyed by JSON name using Kotlin reflection. It writes itself
 * to a Parcel in a fixed field order, and CREATOR reads the fields back in that same order.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Colours
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.primaryConstructor
import net.callumtaylor.geojson.GeoJsonObject

@JsonClass(generateAdapter = true)
class TopupCategory(
    @Json(name = "href")        var href: String,
    @Json(name = "title")       var title: String,
    @Json(name = "description") var description: String = "",
    @Json(name = "type")        var type: String = "",
    @Json(name = "colors")      var colors: Colours = Colours(),
    @Json(name = "location")    var location: GeoJsonObject? = null,
    @Json(name = "_links")      var links: TopupCategoryLinks = TopupCategoryLinks()
) : Parcelable {

  /**
   * Null when links has no logo.
   */
  val logo: String?
    get() = links.logo?.href


  // Maps each declared property to its @Json name (or property name) and current value
  fun jsonMap(): HashMap<String, Any?> {
    val hashMap = HashMap<String, Any?>()
    // Constructor parameters are checked because @Json written on a constructor val may be
    // attached to the parameter and not to the property.
    val params = javaClass.kotlin.primaryConstructor?.parameters
    // Also visits logo, which has no @Json, so its key is "logo"; for example, links is keyed
    // "_links" and href is keyed "href".
    for (m in javaClass.kotlin.declaredMemberProperties) {
      val json = (m.annotations.find { it is Json } as? Json)
          ?: params?.find { it.name == m.name }?.annotations?.find { it is Json } as? Json
      // m.get calls the property getter, so logo is worked out from links at the moment jsonMap
      // runs.
      hashMap[json?.name ?: m.name] = m.get(this)
    }
    return hashMap
  }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(href)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(type)
        // Written as a Parcelable; the read side loads it with this class's class loader and casts
        // the result to Colours.
        dest.writeParcelable(colors, flags)
        dest.writeSerializable(location)
        // Written inline with no null marker, as the last field; TopupCategoryLinks.CREATOR reads
        // it back directly.
        links.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopupCategory> =
            object : Parcelable.Creator<TopupCategory> {
                override fun createFromParcel(`in`: Parcel): TopupCategory {
                    return TopupCategory(
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readParcelable<Parcelable?>(TopupCategory::class.java
                            .classLoader) as Colours,
                        `in`.readSerializable() as GeoJsonObject?,
                        TopupCategoryLinks.CREATOR.createFromParcel(`in`)
                    )
                }

                override fun newArray(size: Int): Array<TopupCategory?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
