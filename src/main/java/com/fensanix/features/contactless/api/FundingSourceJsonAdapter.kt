/*
 * Reads and writes a funding-source JSON object for Moshi, mapping twelve JSON keys onto
 * FundingSource properties. fromJson matches each key against a fixed options table, reads it with
 * a per-type delegate adapter, rejects nulls for non-nullable properties and records in a bit mask
 * which properties were seen. With every bit cleared it calls the primary constructor; otherwise
 * it uses the Kotlin default-arguments constructor, found by reflection and cached in
 * constructorRef.
 */
package com.fensanix.features.contactless.api

import com.fensanix.features.checkout.api.CardType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FundingSourceJsonAdapter(moshi: Moshi) : JsonAdapter<FundingSource>() {
    /**
     * Key order here defines the indices returned by selectName, so the when branches in fromJson
     * and the bit assigned to each key depend on it; inserting a key shifts every later index.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "card_first_digits", "card_last_digits", "card_expiry_month", "card_expiry_year", "form_factor", "card_category", "card_scheme", "provider", "card_expired", "_links", "isDefault")

    /**
     * One String adapter serves every non-null string property; null checks happen in fromJson
     * after each read, and the trailing name only labels the adapter in Moshi's lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "category")

    private val nullableCardTypeAdapter: JsonAdapter<CardType?> = moshi.adapter(CardType::class.java,
            emptySet(), "scheme")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "expired")

    private val fundingSourceLinksAdapter: JsonAdapter<FundingSourceLinks> = moshi.adapter(FundingSourceLinks::class.java,
            emptySet(), "_links")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isDefault")

    @Volatile
    private var constructorRef: Constructor<FundingSource>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FundingSource)"

    override fun fromJson(reader: JsonReader): FundingSource {
        var id: String? = null
        var firstDigits: String? = null
        var lastDigits: String? = null
        var expiryMonth: String? = null
        var expiryYear: String? = null
        var formFactor: String? = null
        var category: String? = null
        var scheme: CardType? = null
        var provider: String? = null
        var expired: Boolean? = null
        var links: FundingSourceLinks? = null
        // Starts at false rather than null because the reflective call passes it into a primitive
        // boolean parameter, which cannot take null; when the key is absent its mask bit stays set
        // and the constructor replaces this value with its own default.
        var isDefault: Boolean? = false
        // All bits start set and each property read clears its own bit, 0x1 for id up to 0x800 for
        // isDefault; if only isDefault is missing, mask0 ends as 0x7ff.inv(), not 0xfff.inv(), so
        // the default-arguments path runs.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are discarded together with their whole value, nested objects
                    // included, so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // The shared String adapter can yield null for a JSON null, so the required
                    // property is checked here and the exception built by Util.unexpectedNull
                    // reports the property name, JSON key and reader path.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    firstDigits = stringAdapter.fromJson(reader)
                    if (firstDigits == null) {
                        throw Util.unexpectedNull("firstDigits", "card_first_digits", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    lastDigits = stringAdapter.fromJson(reader)
                    if (lastDigits == null) {
                        throw Util.unexpectedNull("lastDigits", "card_last_digits", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    expiryMonth = stringAdapter.fromJson(reader)
                    if (expiryMonth == null) {
                        throw Util.unexpectedNull("expiryMonth", "card_expiry_month", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    expiryYear = stringAdapter.fromJson(reader)
                    if (expiryYear == null) {
                        throw Util.unexpectedNull("expiryYear", "card_expiry_year", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    formFactor = stringAdapter.fromJson(reader)
                    if (formFactor == null) {
                        throw Util.unexpectedNull("formFactor", "form_factor", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    // card_category and card_scheme may be null; reading either still clears its
                    // bit, so an explicit null counts as present and overrides any constructor
                    // default.
                    category = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    scheme = nullableCardTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    provider = stringAdapter.fromJson(reader)
                    if (provider == null) {
                        throw Util.unexpectedNull("provider", "provider", reader)
                    }
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    expired = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    links = fundingSourceLinksAdapter.fromJson(reader)
                    if (links == null) {
                        throw Util.unexpectedNull("_links", "_links", reader)
                    }
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    isDefault = booleanAdapter.fromJson(reader)
                    if (isDefault == null) {
                        throw Util.unexpectedNull("isDefault", "isDefault", reader)
                    }
                    mask0 = mask0 and 0x800.inv()
                }
            }
        }
        reader.endObject()
        // Every property was present, so the primary constructor can be used without defaults
        if (mask0 == 0xfff.inv()) {
            return FundingSource(
                    id!!,
                    firstDigits!!,
                    lastDigits!!,
                    expiryMonth!!,
                    expiryYear!!,
                    formFactor!!,
                    category,
                    scheme,
                    provider!!,
                    expired,
                    links!!,
                    isDefault!!
            )
        } else {
            // The parameter list mirrors the primary constructor followed by the int mask and the
            // marker type that identify Kotlin's synthetic default-arguments constructor; a
            // required key missing from the JSON leaves null in its slot here.
            val localConstructorRef = constructorRef ?: FundingSource::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, CardType::class.java, String::class.java,
                    Boolean::class.javaObjectType, FundingSourceLinks::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            // The final null fills the marker parameter; each bit still set in mask0 marks that
            // parameter as not supplied.
            return localConstructorRef.newInstance(
                    id,
                    firstDigits,
                    lastDigits,
                    expiryMonth,
                    expiryYear,
                    formFactor,
                    category,
                    scheme,
                    provider,
                    expired,
                    links,
                    isDefault,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes all twelve keys in table order; whether null category, scheme or expired values
     * appear as JSON null depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: FundingSource?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("card_first_digits")
        stringAdapter.toJson(writer, value_.firstDigits)
        writer.name("card_last_digits")
        stringAdapter.toJson(writer, value_.lastDigits)
        writer.name("card_expiry_month")
        stringAdapter.toJson(writer, value_.expiryMonth)
        writer.name("card_expiry_year")
        stringAdapter.toJson(writer, value_.expiryYear)
        writer.name("form_factor")
        stringAdapter.toJson(writer, value_.formFactor)
        writer.name("card_category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("card_scheme")
        nullableCardTypeAdapter.toJson(writer, value_.scheme)
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.name("card_expired")
        nullableBooleanAdapter.toJson(writer, value_.expired)
        writer.name("_links")
        fundingSourceLinksAdapter.toJson(writer, value_._links)
        writer.name("isDefault")
        booleanAdapter.toJson(writer, value_.isDefault)
        writer.endObject()
    }
}
