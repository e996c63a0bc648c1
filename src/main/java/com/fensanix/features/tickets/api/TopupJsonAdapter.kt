/*
 * Converts Topup to and from a JSON object of thirteen keys, sharing one Moshi adapter among all
 * fields of the same type. fromJson reads values into locals and clears a bit of mask0 for each
 * key from price onward. If all ten of those keys were read, it builds Topup directly. Otherwise
 * it passes the mask to a cached synthetic constructor so the absent ones take defaults. id, title
 * and description have no bit and must always be present, or fromJson throws.
 */
package com.fensanix.features.tickets.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

class TopupJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Topup>() {
  /**
   * Branch numbers in fromJson are positions in this list; keys not listed give -1 and are skipped
   * with their values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description",
      "price", "type", "coverage", "quantity", "unit", "value", "start_date", "end_date", "_links",
      "_embedded")

  /**
   * Serves all six String fields: id, title, description, type, coverage and unit.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Serves price, quantity and value; a JSON null read through it makes fromJson throw rather than
   * yield 0.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "price")

  /**
   * Used for start_date and end_date, and the only adapter here whose null result is accepted.
   */
  private val nullableDateTimeAdapter: JsonAdapter<DateTime?> =
      moshi.adapter(DateTime::class.java, emptySet(), "startDate")

  private val topupLinksAdapter: JsonAdapter<TopupLinks> = moshi.adapter(TopupLinks::class.java,
      emptySet(), "links")

  private val topupEmbedsAdapter: JsonAdapter<TopupEmbeds> = moshi.adapter(TopupEmbeds::class.java,
      emptySet(), "embeds")

  @Volatile
  private var constructorRef: Constructor<Topup>? = null

  /**
   * 27 is 21 characters for GeneratedJsonAdapter(, plus 5 for Topup, plus 1 for the parenthesis.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Topup").append(')')
  }

  override fun fromJson(reader: JsonReader): Topup {
    var id: String? = null
    var title: String? = null
    var description: String? = null
    var price: Int? = 0
    var type: String? = null
    var coverage: String? = null
    var quantity: Int? = 0
    var unit: String? = null
    var value_: Int? = 0
    var startDate: DateTime? = null
    var endDate: DateTime? = null
    var links: TopupLinks? = null
    var embeds: TopupEmbeds? = null
    // Bits 3 to 12 track price through _embedded; bits 0 to 2 are never cleared, since id, title
    // and description are checked separately.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Here these three keys only reject an explicit null; a missing key is caught after the
        // loop by missingProperty.
        0 ->
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 ->
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
        3 -> {
          price = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          coverage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coverage",
              "coverage", reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity",
              reader)
          mask0 = mask0 and (64.inv())
        }
        7 -> {
          unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit", reader)
          mask0 = mask0 and (128.inv())
        }
        8 -> {
          value_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
              reader)
          mask0 = mask0 and (256.inv())
        }
        9 -> {
          // A JSON null is kept and still clears the bit, so the field becomes null rather than
          // its default.
          startDate = nullableDateTimeAdapter.fromJson(reader)
          mask0 = mask0 and (512.inv())
        }
        10 -> {
          endDate = nullableDateTimeAdapter.fromJson(reader)
          mask0 = mask0 and (1024.inv())
        }
        11 -> {
          links = topupLinksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "_links",
              reader)
          mask0 = mask0 and (2048.inv())
        }
        12 -> {
          embeds = topupEmbedsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("embeds",
              "_embedded", reader)
          mask0 = mask0 and (4096.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 8 through 4096 takes 8184 from -1, giving -8185. If unit alone is missing, bit
    // 128 stays set, mask0 is -8057, and the synthetic constructor is used.
    return if (mask0 == -8185) {
      @Suppress("UNCHECKED_CAST")
       Topup(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          description = description ?: throw Util.missingProperty("description", "description",
              reader),
          price = price!!,
          type = type as String,
          coverage = coverage as String,
          quantity = quantity!!,
          unit = unit as String,
          value = value_!!,
          startDate = startDate,
          endDate = endDate,
          links = links as TopupLinks,
          embeds = embeds as TopupEmbeds
      )
    } else {
      // Parameter types follow Topup's constructor order, then the int mask and the marker; the
      // three Int fields use the primitive int type.
      val localConstructor: Constructor<Topup> = this.constructorRef ?:
          Topup::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          DateTime::class.java, DateTime::class.java, TopupLinks::class.java,
          TopupEmbeds::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // A missing id, title or description throws before construction; any other missing field
      // takes its default because its mask bit is still set.
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          description ?: throw Util.missingProperty("description", "description", reader),
          price,
          type,
          coverage,
          quantity,
          unit,
          value_,
          startDate,
          endDate,
          links,
          embeds,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all thirteen keys in the options order; null dates go through the nullable adapter, and
   * a null Topup throws.
   */
  override fun toJson(writer: JsonWriter, value: Topup?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("price")
    intAdapter.toJson(writer, value.price)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("coverage")
    stringAdapter.toJson(writer, value.coverage)
    writer.name("quantity")
    intAdapter.toJson(writer, value.quantity)
    writer.name("unit")
    stringAdapter.toJson(writer, value.unit)
    writer.name("value")
    intAdapter.toJson(writer, value.value)
    writer.name("start_date")
    nullableDateTimeAdapter.toJson(writer, value.startDate)
    writer.name("end_date")
    nullableDateTimeAdapter.toJson(writer, value.endDate)
    writer.name("_links")
    topupLinksAdapter.toJson(writer, value.links)
    writer.name("_embedded")
    topupEmbedsAdapter.toJson(writer, value.embeds)
    writer.endObject()
  }
}
