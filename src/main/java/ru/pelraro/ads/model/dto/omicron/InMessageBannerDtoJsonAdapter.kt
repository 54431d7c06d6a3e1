/*
 * Reads and writes InMessageBannerDto, whose only property, provider, is required. fromJson skips
 * every key except provider and rejects a JSON null for it at once. If provider never appeared, it
 * throws a missing-property error after the object ends. toJson writes provider under the same
 * key.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class InMessageBannerDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InMessageBannerDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("provider")

    private val providerAdapter: JsonAdapter<OmicronProviderDto?> = moshi.adapter(OmicronProviderDto::class.java,
            emptySet(), "provider")

    override fun fromJson(reader: JsonReader): InMessageBannerDto {
        reader.beginObject()
        var provider: OmicronProviderDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated provider key overwrites the earlier value, but each occurrence must
                // be non-null.
                0 -> provider = providerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider", "provider",
                        reader)
            }
        }
        reader.endObject()
        // For example, {"other":1} is read without error up to this point and then fails because
        // provider is still null.
        return InMessageBannerDto(provider = provider ?: throw Util.missingProperty("provider", "provider", reader))
    }

    /**
     * The capacity of 40 is 21 prefix characters plus 18 for InMessageBannerDto plus 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("InMessageBannerDto").append(')')
    }

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: InMessageBannerDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provider")
        providerAdapter.toJson(writer, value_.provider)
        writer.endObject()
    }
}
