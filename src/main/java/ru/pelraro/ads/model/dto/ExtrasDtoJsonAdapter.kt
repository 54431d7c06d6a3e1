/*
 * Reads and writes ExtrasDto as a JSON object. One Options table turns each property name into an
 * index, and a separate adapter handles each value type; all adapters are obtained from the Moshi
 * instance at construction. fromJson collects values into local variables in whatever order the
 * names arrive, then checks that both required fields were seen before calling the constructor.
 * toJson emits all seventeen names in the table's order, passing each property to the adapter of
 * its type.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ExtrasDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExtrasDto>() {

    /**
     * Positions in this list are the indexes selectName returns, so inserting or reordering a name
     * means renumbering the when branches in fromJson to match; for example call-to-action is
     * index 3 and adChoices is index 15.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bannerID", "type",
            "trackingLink", "call-to-action", "deepLink", "mediation", "title", "description",
            "disclaimer_description", "age_restrictions", "image", "icon", "rating", "externId",
            "parallax_image", "adChoices", "statistics")

    /**
     * Adapter for the primitive long type, used only for bannerID.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, 
        emptySet(), "bannerId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), 
        "type")

    /**
     * One nullable String adapter is shared by all eleven plain optional string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "trackingLink")

    private val nullableCallToActionDtoAdapter: JsonAdapter<CallToActionDto?> =
        moshi.adapter(CallToActionDto::class.java, emptySet(), "callToAction")

    /**
     * Types.newParameterizedType builds the List<ParallaxImageDto> type so Moshi can look up an
     * adapter for the list and its element class.
     */
    private val nullableListOfParallaxImageDtoAdapter:
        JsonAdapter<List<ParallaxImageDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                ParallaxImageDto::class.java), emptySet(), "parallaxImage")

    /**
     * Requesting the String adapter with the RawJson qualifier makes Moshi return the adapter
     * registered for that annotation, so adChoices is not read by the plain string adapter.
     */
    private val nullableStringRawAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, setOf(RawJson()), "adChoices")

    private val nullableListOfAdStatisticDtoAdapter:
       JsonAdapter<List<AdStatisticDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    AdStatisticDto::class.java), emptySet(), "statistics")

    /**
     * Capacity 31 is the exact length of GeneratedJsonAdapter(ExtrasDto): 21 + 9 + 1 characters.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ExtrasDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ExtrasDto {
        // Every local starts as null, so for optional properties a missing key and an explicit
        // JSON null give the same result; a repeated name overwrites the earlier value.
        var bannerId: Long? = null
        var type: String? = null
        var trackingLink: String? = null
        var callToAction: CallToActionDto? = null
        var deepLink: String? = null
        var mediation: String? = null
        var title: String? = null
        var description: String? = null
        var disclaimer: String? = null
        var ageRestrictions: String? = null
        var image: String? = null
        var icon: String? = null
        var rating: String? = null
        var externId: String? = null
        var parallaxImage: List<ParallaxImageDto>? = null
        var adChoices: String? = null
        var statistics: List<AdStatisticDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next name against options and returns its index, or -1 when
            // the name is not in the table, in which case both the name and its value are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    bannerId = longAdapter.fromJson(reader)
                    // An explicit null for a required field is rejected immediately, and the error
                    // names both the Kotlin property and the JSON key; an absent key is caught
                    // only after the object is read.
                    if (bannerId == null) {
                        throw Util.unexpectedNull("bannerId", "bannerID", reader)
                    }
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                2 -> trackingLink = nullableStringAdapter.fromJson(reader)
                3 -> callToAction = nullableCallToActionDtoAdapter.fromJson(reader)
                4 -> deepLink = nullableStringAdapter.fromJson(reader)
                5 -> mediation = nullableStringAdapter.fromJson(reader)
                6 -> title = nullableStringAdapter.fromJson(reader)
                7 -> description = nullableStringAdapter.fromJson(reader)
                8 -> disclaimer = nullableStringAdapter.fromJson(reader)
                9 -> ageRestrictions = nullableStringAdapter.fromJson(reader)
                10 -> image = nullableStringAdapter.fromJson(reader)
                11 -> icon = nullableStringAdapter.fromJson(reader)
                12 -> rating = nullableStringAdapter.fromJson(reader)
                13 -> externId = nullableStringAdapter.fromJson(reader)
                14 -> parallaxImage = nullableListOfParallaxImageDtoAdapter.fromJson(reader)
                15 -> adChoices = nullableStringRawAdapter.fromJson(reader)
                16 -> statistics = nullableListOfAdStatisticDtoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Only here can absence be detected, so missingProperty is thrown at this point: input
        // {"type":"x"} fails on bannerId, while {"bannerID":5,"type":"x"} yields an ExtrasDto with
        // every other property null.
        return ExtrasDto(
                bannerId = bannerId ?: throw Util.missingProperty("bannerId", "bannerID", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                trackingLink = trackingLink,
                callToAction = callToAction,
                deepLink = deepLink,
                mediation = mediation,
                title = title,
                description = description,
                disclaimer = disclaimer,
                ageRestrictions = ageRestrictions,
                image = image,
                icon = icon,
                rating = rating,
                externId = externId,
                parallaxImage = parallaxImage,
                adChoices = adChoices,
                statistics = statistics)
    }

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: ExtrasDto?) {
        // A null ExtrasDto is refused; wrapping this adapter with nullSafe() is the way to write
        // one as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bannerID")
        longAdapter.toJson(writer, value_.bannerId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("trackingLink")
        // Each nullable property's name is written before its value; whether a null value keeps
        // the pair or drops it depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.trackingLink)
        writer.name("call-to-action")
        nullableCallToActionDtoAdapter.toJson(writer, value_.callToAction)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value_.deepLink)
        writer.name("mediation")
        nullableStringAdapter.toJson(writer, value_.mediation)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("disclaimer_description")
        nullableStringAdapter.toJson(writer, value_.disclaimer)
        writer.name("age_restrictions")
        nullableStringAdapter.toJson(writer, value_.ageRestrictions)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("rating")
        nullableStringAdapter.toJson(writer, value_.rating)
        writer.name("externId")
        nullableStringAdapter.toJson(writer, value_.externId)
        writer.name("parallax_image")
        nullableListOfParallaxImageDtoAdapter.toJson(writer, value_.parallaxImage)
        writer.name("adChoices")
        nullableStringRawAdapter.toJson(writer, value_.adChoices)
        writer.name("statistics")
        nullableListOfAdStatisticDtoAdapter.toJson(writer, value_.statistics)
        writer.endObject()
    }
}
