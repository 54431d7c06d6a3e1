/*
 * Holds an event text whose setter runs every new value through the limiter, and reads and writes
 * it in JSON as a bare string or null.
 */
package com.vk.stat.scheme

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import filter.LengthLimiter

/** A text field of an event that [limiter] keeps short; in JSON it is the plain string. */
@JsonAdapter(FilteredString.Adapter::class)
class FilteredString(private val limiter: LengthLimiter) {

    var value: String? = null
        set(value) {
            // Every assignment, null included, goes through filter, and the field keeps whatever
            // filter returns.
            field = limiter.filter(value)
        }

    class Adapter : TypeAdapter<FilteredString>() {
        override fun write(out: JsonWriter, src: FilteredString?) {
            out.value(src?.value)
        }

        override fun read(reader: JsonReader): FilteredString? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            // The writer's limiter is not in the JSON, so a value read back gets a new limiter
            // built with Int.MAX_VALUE as its length.
            return FilteredString(LengthLimiter.withMaxLength(Int.MAX_VALUE)).apply { value = reader.nextString() }
        }
    }
}
