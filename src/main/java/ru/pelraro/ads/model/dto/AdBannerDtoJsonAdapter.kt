/*
 * Converts AdBannerDto to and from JSON with Moshi, mapping the Kotlin property providers to the
 * JSON key "adSource" and statistics to "statistics". fromJson collects each field into a nullable
 * local while scanning the object, then checks required fields only after the closing brace.
 * toJson writes the same two keys back.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AdBannerDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdBannerDto>() {
    /**
     * Option indices 0 and 1 are the branch numbers matched in fromJson, so reordering these names
     * means reordering the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adSource", "statistics")

    private val providersAdapter: JsonAdapter<List<AdProviderDto>> =
        moshi.adapter<List<AdProviderDto>>(Types.newParameterizedType(List::class.java,
        AdProviderDto::class.java), emptySet(), "providers")

    private val statisticsAdapter: JsonAdapter<List<AdStatisticDto>> =
        moshi.adapter<List<AdStatisticDto>>(Types.newParameterizedType(List::class.java,
        AdStatisticDto::class.java), emptySet(), "statistics")

    @Suppress("DEPRECATION")
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AdBannerDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AdBannerDto {
        // Null means the key has not been seen yet; a repeated key simply overwrites the earlier
        // value.
        var providers: List<AdProviderDto>? = null
        var statistics: List<AdStatisticDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null under "adSource" fails at once with unexpectedNull, while
                // an absent key is caught only after the object ends.
                0 -> providers = providersAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("providers", "adSource", reader)
                // Statistics are optional: an explicit null and a missing key both leave the value
                // null with no error.
                1 -> statistics = statisticsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys (index -1) need both the name and the value skipped, or the
                    // reader would be left inside the unread value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"statistics":[]} reaches this point with providers still null and throws
        // missingProperty for "adSource".
        return AdBannerDto(
        providers = providers ?: throw Util.missingProperty("providers", "adSource", reader)
        ,
        statistics = statistics
        )
    }

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: AdBannerDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adSource")
        providersAdapter.toJson(writer, value_.providers)
        writer.name("statistics")
        statisticsAdapter.toJson(writer, value_.statistics)
        writer.endObject()
    }
}
