/*
 * Lets a String property annotated with RawJson hold the unparsed JSON text of its value. The
 * factory claims only types that carry RawJson and rejects any type that is not String. The
 * adapter it returns copies the value's source text on read and writes the text back verbatim on
 * write.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Purpose of this factory is to keep raw json data.
 */
class RawJsonFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // nextAnnotations returns null when RawJson is absent, and returning null lets Moshi try
        // other factories for every other type.
        val delegateAnnotations = Types.nextAnnotations(annotations, RawJson::class.java) ?: return null
        if (Types.getRawType(type) != String::class.java) {
            throw IllegalArgumentException("@RawJson requires the type to be String. Found this type: $type")
        }
        val adapter: JsonAdapter<String> = moshi.adapter(type, delegateAnnotations)
        return RawJsonAdapter(adapter)
    }

    class RawJsonAdapter(private val wrapped: JsonAdapter<String>) : JsonAdapter<String>() {
        override fun fromJson(reader: JsonReader): String? {
            // nextSource streams the complete next value, so an object such as {"a":1} comes back
            // as that text rather than as a parsed map.
            return reader.nextSource().use { it.readUtf8() }
        }

        /**
         * Writes the JSON text back as it was read, not as a string value.
         */
        override fun toJson(writer: JsonWriter, value: String?) {
            if (value == null) {
                writer.nullValue()
                return
            }
            // The text goes into the output as it stands, so a value that is not valid JSON yields
            // invalid output.
            writer.valueSink().use { it.writeUtf8(value) }
        }
    }
}
