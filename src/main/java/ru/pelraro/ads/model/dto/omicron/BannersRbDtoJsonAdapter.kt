/*
 * Maps a JSON object onto BannersRbDto and back. The my_target value goes through an adapter
 * qualified with RawJson, while rb_server and stub share one ExtrasDto adapter. Every field is
 * optional, unknown keys are skipped, and a repeated key keeps its last value.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ru.pelraro.ads.model.dto.ExtrasDto
import ru.pelraro.ads.model.dto.RawJson

class BannersRbDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannersRbDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("my_target", "rb_server", "stub")

    /**
     * Requested with the RawJson qualifier, so Moshi must be able to supply an adapter for String
     * carrying that annotation, rather than the plain String adapter; otherwise constructing this
     * adapter fails.
     */
    private val myTargetDataAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            setOf(RawJson()), "myTargetData")

    private val rbExtrasAdapter: JsonAdapter<ExtrasDto?> = moshi.adapter(ExtrasDto::class.java, emptySet(), "rbExtras")

    /**
     * The object is built whatever keys are present, so {} yields all three properties as null.
     */
    override fun fromJson(reader: JsonReader): BannersRbDto {
        reader.beginObject()
        var myTargetData: String? = null
        var rbExtras: ExtrasDto? = null
        var stub: ExtrasDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> myTargetData = myTargetDataAdapter.fromJson(reader)

                1 -> rbExtras = rbExtrasAdapter.fromJson(reader)

                // stub has the same type as rb_server, so it reuses rbExtrasAdapter.
                2 -> stub = rbExtrasAdapter.fromJson(reader)

            }
        }
        reader.endObject()
        return BannersRbDto(
                myTargetData = myTargetData,
                rbExtras = rbExtras,
                stub = stub
        )
    }

    /**
     * The capacity of 34 is 21 prefix characters plus 12 for BannersRbDto plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BannersRbDto").append(')')
    }

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: BannersRbDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("my_target")
        // Written through the qualified adapter, so my_target is serialized the same way it is
        // parsed.
        myTargetDataAdapter.toJson(writer, value_.myTargetData)
        writer.name("rb_server")
        rbExtrasAdapter.toJson(writer, value_.rbExtras)
        writer.name("stub")
        rbExtrasAdapter.toJson(writer, value_.stub)
        writer.endObject()
    }
}
