/*
 * Reads and writes InterstitialSettingsDto as a JSON object whose single key, timeout, holds a
 * nullable number. If timeout is missing, the property stays null. Any other key is skipped
 * without error. toJson refuses a null value, so callers wrap the adapter with nullSafe to write
 * nullable values.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

// This generated code is an abomination. If you catch warnings pretend you didn't see them
@Suppress(
    "UNCHECKED_CAST",
    "DEPRECATION",
    "unused",
)
internal class InterstitialSettingsDtoJsonAdapter(moshi: Moshi) :
        JsonAdapter<InterstitialSettingsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("timeout")

    /**
     * javaObjectType asks for the boxed java.lang.Long adapter, which matches the nullable Long
     * property instead of the primitive long.
     */
    private val timeoutAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "timeout")

    /**
     * The capacity 45 is the exact output length: 21 for the prefix, 23 for
     * InterstitialSettingsDto and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("InterstitialSettingsDto").append(')')
    }

    override fun fromJson(reader: JsonReader): InterstitialSettingsDto {
        var timeout: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> timeout = timeoutAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed only after the loop, so the reader ends positioned after
        // this object for the enclosing adapter.
        reader.endObject()
        return InterstitialSettingsDto(
            timeout = timeout
        )
    }

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: InterstitialSettingsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeout")
        timeoutAdapter.toJson(writer, value_.timeout)
        writer.endObject()
    }
}
