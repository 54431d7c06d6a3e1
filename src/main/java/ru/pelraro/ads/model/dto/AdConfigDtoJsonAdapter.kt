/*
 * Converts AdConfigDto to and from JSON with Moshi using four keys: version, segment, settings and
 * ads. fromJson reads them in any order into nullable locals and skips unknown keys. After the
 * object ends it requires all four, so an explicit null and an absent key both end in an
 * exception, just through different Util calls. toJson writes the keys in the fixed order of the
 * option list.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AdConfigDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdConfigDto>() {
    /**
     * The position of each name here is the number selectName returns, and it must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version", "segment",
            "settings", "ads")

    /**
     * A plain String adapter, used for both version and segment because both are non-null strings;
     * the "version" argument only labels the adapter.
     */
    private val versionAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "version")

    private val settingsAdapter: JsonAdapter<ConfigSettingsDto> =
        moshi.adapter<ConfigSettingsDto>(ConfigSettingsDto::class.java, emptySet(), "settings")

    private val adsAdapter: JsonAdapter<List<AdContentDto>> =
        moshi.adapter<List<AdContentDto>>(Types.newParameterizedType(List::class.java,
        AdContentDto::class.java), emptySet(), "ads")

    @Suppress("DEPRECATION")
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AdConfigDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AdConfigDto {
        var version: String? = null
        var segment: String? = null
        var settings: ConfigSettingsDto? = null
        var ads: List<AdContentDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A literal null under any of the four keys throws unexpectedNull right away,
                // naming the property and its JSON key.
                0 -> version = versionAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("version", "version", reader)
                1 -> segment = versionAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("segment", "segment", reader)
                2 -> settings = settingsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("settings", "settings", reader)
                3 -> ads = adsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("ads", "ads", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every key is required, so, for example, an object carrying version, segment and settings
        // but no "ads" fails here with missingProperty("ads").
        return AdConfigDto(
        version = version ?: throw Util.missingProperty("version", "version",
                reader),
        segment = segment ?: throw Util.missingProperty("segment", "segment",
                reader),
        settings = settings ?: throw Util.missingProperty("settings", "settings",
                reader),
        ads = ads ?: throw Util.missingProperty("ads", "ads", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdConfigDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        versionAdapter.toJson(writer, value_.version)
        writer.name("segment")
        versionAdapter.toJson(writer, value_.segment)
        writer.name("settings")
        settingsAdapter.toJson(writer, value_.settings)
        writer.name("ads")
        adsAdapter.toJson(writer, value_.ads)
        writer.endObject()
    }
}
