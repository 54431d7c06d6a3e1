/*
 * Converts between JSON objects and OmicronBannerDto with Moshi, using one delegate adapter per
 * property that is looked up once when the adapter is built. fromJson walks the object's keys and
 * matches each one by index against options. It keeps the values in locals and builds the DTO only
 * after endObject, so both position and providers must appear and must not be null. toJson writes
 * the same two keys back.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class OmicronBannerDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OmicronBannerDto>() {
    /**
     * The order of keys here sets the indices that selectName returns: 0 means position and 1
     * means providers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("position",
            "providers"))

    private val positionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "position")

    private val providersAdapter: JsonAdapter<List<OmicronProviderDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, OmicronProviderDto::class.java), emptySet(),
            "providers")

    /**
     * The capacity of 38 is the exact output length: 21 characters of prefix, 16 of class name and
     * 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("OmicronBannerDto").append(')') }

    public override fun fromJson(reader: JsonReader): OmicronBannerDto {
        var position: Int? = null
        var providers: List<OmicronProviderDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null for either key fails at once with unexpectedNull. A key that never
            // appears fails only at the end, with missingProperty.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
                        "position", reader)
                1 -> providers = providersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providers",
                        "providers", reader)
            }
        }
        reader.endObject()
        return OmicronBannerDto(
                position = position ?: throw Util.missingProperty("position", "position", reader),
                providers = providers ?: throw Util.missingProperty("providers", "providers", reader)
        )
    }

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: OmicronBannerDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.name("providers")
        providersAdapter.toJson(writer, value_.providers)
        writer.endObject()
    }
}
