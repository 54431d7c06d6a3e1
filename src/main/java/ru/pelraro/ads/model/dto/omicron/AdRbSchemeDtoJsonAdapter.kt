/*
 * Reads and writes AdRbSchemeDto, whose three properties are all optional. fromJson collects
 * parallax, banners and statistics by their index in the options table and skips any other key. It
 * builds the object even from an empty JSON object. toJson writes the same three keys back in that
 * order.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AdRbSchemeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdRbSchemeDto>() {
    /**
     * The index order here, parallax 0, banners 1, statistics 2, is what the when branches in
     * fromJson match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("parallax", "banners", "statistics")

    private val parallaxAdapter: JsonAdapter<ParallaxRbDto?> = moshi.adapter(ParallaxRbDto::class.java,
            emptySet(), "parallax")

    /**
     * Built from a parameterized List type, so each element is decoded by the adapter Moshi
     * supplies for BannersRbDto.
     */
    private val bannersAdapter: JsonAdapter<List<BannersRbDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, BannersRbDto::class.java), emptySet(),
            "banners")

    private val statisticsAdapter: JsonAdapter<StatRbDto?> = moshi.adapter(StatRbDto::class.java, emptySet(),
            "statistics")

    override fun fromJson(reader: JsonReader): AdRbSchemeDto {
        reader.beginObject()
        var parallax: ParallaxRbDto? = null
        var banners: List<BannersRbDto>? = null
        var statistics: StatRbDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value; a JSON null leaves the field null.
                0 -> parallax = parallaxAdapter.fromJson(reader)

                1 -> banners = bannersAdapter.fromJson(reader)

                2 -> statistics = statisticsAdapter.fromJson(reader)

            }
        }
        reader.endObject()
        // No field is checked for presence, so {} yields an object with all three properties null.
        return AdRbSchemeDto(
                parallax = parallax,
                banners = banners,
                statistics = statistics
        )
    }

    /**
     * The capacity of 35 is the exact length: 21 prefix characters, 13 for AdRbSchemeDto and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AdRbSchemeDto").append(')')
    }

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: AdRbSchemeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parallax")
        parallaxAdapter.toJson(writer, value_.parallax)
        writer.name("banners")
        bannersAdapter.toJson(writer, value_.banners)
        writer.name("statistics")
        statisticsAdapter.toJson(writer, value_.statistics)
        writer.endObject()
    }
}
