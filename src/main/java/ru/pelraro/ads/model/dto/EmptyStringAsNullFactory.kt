package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * For classes marked with EmptyStringAsNull: an empty JSON string in place of the object reads as
 * null; everything else goes to the class's own adapter.
 */
class EmptyStringAsNullFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (!Types.getRawType(type).isAnnotationPresent(EmptyStringAsNull::class.java)) return null
        val delegate: JsonAdapter<Any> = moshi.nextAdapter(this, type, annotations)
        return EmptyStringAsNullAdapter(delegate)
    }

    private class EmptyStringAsNullAdapter(private val delegate: JsonAdapter<Any>) : JsonAdapter<Any>() {

        override fun fromJson(reader: JsonReader): Any? {
            if (reader.peek() == JsonReader.Token.STRING && reader.peekJson().nextString().isEmpty()) {
                reader.skipValue()
                return null
            }
            return delegate.fromJson(reader)
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            delegate.toJson(writer, value)
        }
    }
}
