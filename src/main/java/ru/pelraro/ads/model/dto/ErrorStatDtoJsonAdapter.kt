/*
 * Converts ErrorStatDto to and from a JSON object with three optional string fields. Names are
 * matched through a prebuilt Options table, and every value goes through one shared nullable
 * String adapter. fromJson fills local variables while the names arrive in any order, then builds
 * the DTO once the object closes. toJson writes the same three names back in a fixed order.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ErrorStatDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorStatDto>() {

    /**
     * Positions in this list are the indexes selectName returns, and the when branches in fromJson
     * depend on them; the JSON name external_provider_error feeds the externalProviderFail
     * property.
     */
    private val options = JsonReader.Options.of(
            "inject_fail",
            "request_timeout_fail",
            "external_provider_error")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "injectFail")

    /**
     * Capacity 34 is the exact length of GeneratedJsonAdapter(ErrorStatDto): 21 + 12 + 1
     * characters.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ErrorStatDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ErrorStatDto {
        var injectFail: String? = null
        var requestTimeoutFail: String? = null
        var externalProviderError: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> injectFail = nullableStringAdapter.fromJson(reader)
                1 -> requestTimeoutFail = nullableStringAdapter.fromJson(reader)
                2 -> externalProviderError = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ErrorStatDto(
                injectFail = injectFail,
                requestTimeoutFail = requestTimeoutFail,
                externalProviderFail = externalProviderError)
    }

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: ErrorStatDto?) {
        // A null DTO is refused rather than written as JSON null; wrapping the adapter with
        // nullSafe() is how a null gets written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inject_fail")
        nullableStringAdapter.toJson(writer, value_.injectFail)
        writer.name("request_timeout_fail")
        nullableStringAdapter.toJson(writer, value_.requestTimeoutFail)
        writer.name("external_provider_error")
        nullableStringAdapter.toJson(writer, value_.externalProviderFail)
        writer.endObject()
    }
}
