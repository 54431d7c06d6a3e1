/*
 * Maps ParallaxImageDto to and from a JSON object with the keys url and size, which both hold
 * strings and are both optional. Both fields share one String adapter because they have the same
 * type. A missing key leaves its property null, and unknown keys are skipped. The object is built
 * only once its closing brace has been read.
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
internal class ParallaxImageDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ParallaxImageDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "size")

    /**
     * This is the only value adapter here, and index 0 (url) and index 1 (size) in fromJson both
     * use it, so a change to its type affects both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "url")

    /**
     * The capacity 38 is the output length: 21 for the prefix, 16 for ParallaxImageDto and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ParallaxImageDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ParallaxImageDto {
        var url: String? = null
        var size: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader)
                1 -> size = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When a key repeats, the last value read wins, because each branch simply overwrites its
        // local.
        return ParallaxImageDto(
            url = url,
            size = size
        )
    }

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: ParallaxImageDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("size")
        stringAdapter.toJson(writer, value_.size)
        writer.endObject()
    }
}
