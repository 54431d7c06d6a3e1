/*
 * Converts InterstitialDto to and from a JSON object with the keys settings, adSource and
 * statistics. Each value goes through its own Moshi adapter, and all three adapters are built once
 * in the constructor. The JSON key adSource fills the providers property, which is the only one
 * that must be present and non-null. Unknown keys are skipped. fromJson gathers the values in
 * locals and builds the object only after the closing brace.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// This generated code is an abomination. If you catch warnings pretend you didn't see them
@Suppress(
    "UNCHECKED_CAST",
    "DEPRECATION",
    "unused",
)
internal class InterstitialDtoJsonAdapter(moshi: Moshi) : JsonAdapter<InterstitialDto>() {
    /**
     * The position of each name here is its branch number in fromJson's when, so reordering these
     * names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("settings", "adSource",
        "statistics")

    private val settingsAdapter: JsonAdapter<InterstitialSettingsDto?> =
        moshi.adapter(InterstitialSettingsDto::class.java, emptySet(), "settings")

    private val providersAdapter: JsonAdapter<List<AdProviderDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AdProviderDto::class.java),
            emptySet(), "providers")

    private val statisticsAdapter: JsonAdapter<List<AdStatisticDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AdStatisticDto::class.java),
            emptySet(), "statistics")

    /**
     * The capacity 37 is the exact length of the result: 21 characters for the prefix, 15 for
     * InterstitialDto and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("InterstitialDto").append(')')
    }

    override fun fromJson(reader: JsonReader): InterstitialDto {
        var settings: InterstitialSettingsDto? = null
        var providers: List<AdProviderDto>? = null
        var statistics: List<AdStatisticDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> settings = settingsAdapter.fromJson(reader)
                // A JSON null under adSource fails here, and the error names both the property
                // providers and the JSON key adSource.
                1 -> providers = providersAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("providers", "adSource", reader)
                2 -> statistics = statisticsAdapter.fromJson(reader)
                -1 -> {
                    // selectName gives -1 for a key that is not in options, and skipping both the
                    // name and the value leaves the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return InterstitialDto(
            settings = settings,
            providers = providers ?: throw Util.missingProperty("providers", "adSource",
                reader),
            statistics = statistics
        )
    }

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: InterstitialDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("settings")
        settingsAdapter.toJson(writer, value_.settings)
        writer.name("adSource")
        providersAdapter.toJson(writer, value_.providers)
        writer.name("statistics")
        statisticsAdapter.toJson(writer, value_.statistics)
        writer.endObject()
    }
}
