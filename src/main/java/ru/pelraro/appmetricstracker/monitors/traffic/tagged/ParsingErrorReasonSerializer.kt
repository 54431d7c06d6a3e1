/*
 * Lets Gson store a parsing error's reason as a bare code string instead of an object, and rebuild
 * the reason from that code when reading.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/** Writes a parsing error's reason as its code ("request", "response") and reads it back from it. */
internal object ParsingErrorReasonSerializer :
    JsonSerializer<RequestError.Parsing.Reason>, JsonDeserializer<RequestError.Parsing.Reason> {

    /**
     * Neither typeOfSrc nor context is used; the result is only a JSON string primitive holding
     * the code.
     */
    override fun serialize(src: RequestError.Parsing.Reason, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonPrimitive(src.code)

    /**
     * The element must be a JSON primitive for asString to read it; turning the code into a reason
     * is left to Reason.fromCode.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): RequestError.Parsing.Reason =
        RequestError.Parsing.Reason.fromCode(json.asString)
}
