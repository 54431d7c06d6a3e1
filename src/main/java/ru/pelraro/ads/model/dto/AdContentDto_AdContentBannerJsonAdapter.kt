/*
 * Converts AdContentDto.AdContentBanner to and from JSON with Moshi, using the keys location,
 * filters and content. fromJson scans the object, treats filters as optional and requires location
 * and content, raising unexpectedNull for a literal null and missingProperty for an absent key.
 * toJson always emits all three names in that order.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AdContentDto_AdContentBannerJsonAdapter(moshi: Moshi) :
        JsonAdapter<AdContentDto.AdContentBanner>() {
    /**
     * Names are listed in the order of the when branches 0 to 2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("location", "filters",
            "content")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "location")

    /**
     * Typed as nullable so that a JSON null for filters is accepted as a value instead of raising
     * an error.
     */
    private val filtersAdapter: JsonAdapter<AdFiltersDto?> =
        moshi.adapter<AdFiltersDto?>(AdFiltersDto::class.java, emptySet(), "filters")

    private val contentAdapter: JsonAdapter<BannerContentDto> =
        moshi.adapter<BannerContentDto>(BannerContentDto::class.java, emptySet(), "content")

    @Suppress("DEPRECATION")
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("AdContentDto.AdContentBanner").append(')')
    }

    override fun fromJson(reader: JsonReader): AdContentDto.AdContentBanner {
        var location: String? = null
        var filters: AdFiltersDto? = null
        var content: BannerContentDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> location = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("location", "location", reader)
                // With no null check, an explicit null and a missing "filters" key both produce a
                // banner with null filters.
                1 -> filters = filtersAdapter.fromJson(reader)
                2 -> content = contentAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown keys are consumed name and value so the loop resumes at the next
                    // property.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required checks run after endObject, so the whole object has been read before a
        // missing location or content is reported.
        return AdContentDto.AdContentBanner(
        location = location ?: throw Util.missingProperty("location", "location",
                reader),
        filters = filters,
        content = content ?: throw Util.missingProperty("content", "content",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdContentDto.AdContentBanner?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        // A null filters value is passed on to filtersAdapter rather than skipped here, so whether
        // it appears in the output is up to that adapter and the writer.
        writer.name("filters")
        filtersAdapter.toJson(writer, value_.filters)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
