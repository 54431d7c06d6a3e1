/*
 * Builds the one shared Gson that the service parsers use, and teaches it to turn a JSON number
 * into a UserId and back.
 */
package com.vk.superapp.api.generated

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.vk.dto.common.id.UserId

/** The Gson that reads the generated services' answers; ids come as plain numbers. */
object GsonHolder {

    private class UserIdAdapter : TypeAdapter<UserId>() {
        override fun write(out: JsonWriter, value: UserId?) {
            // Writes the raw long, so UserId(42) becomes the bare number 42 in JSON.
            if (value == null) out.nullValue() else out.value(value.value)
        }

        override fun read(reader: JsonReader): UserId? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            return UserId(reader.nextLong())
        }
    }

    /**
     * nullSafe wraps the adapter so that Gson writes and reads JSON null for UserId without
     * calling into it.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(UserId::class.java, UserIdAdapter().nullSafe())
        .create()
}
