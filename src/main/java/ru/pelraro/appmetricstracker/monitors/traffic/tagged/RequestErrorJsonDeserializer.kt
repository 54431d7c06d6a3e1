/*
 * Turns a JSON object back into the matching RequestError subclass. It reads the type field and
 * hands the same object to the context for that concrete class. Any failure is logged and yields
 * null instead of throwing.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.pelraro.appmetricstracker.api.config.LoggingConfig

internal class RequestErrorJsonDeserializer(private val loggingConfig: LoggingConfig) : JsonDeserializer<RequestError> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): RequestError? {
        return try {
            // A non-object, a missing type field or a non-string type throws here and lands in the
            // catch.
            val type = json.asJsonObject["type"].asString
            when (type) {
                "timeout" -> context.deserialize(json, RequestError.Timeout::class.java)
                "parsing" -> context.deserialize(json, RequestError.Parsing::class.java)
                "app" -> context.deserialize(json, RequestError.App::class.java)
                "network" -> context.deserialize(json, RequestError.Network::class.java)
                else -> throw UnknownRequestErrorTypeException(type)
            }
        } catch (exception: Exception) { // simply prevent from any crashes
            loggingConfig.log("Error when parsing: $json", exception)
            null
        }
    }
}
