/*
 * Turns a client error into a flat JSON object holding error_type, request_id and an error_data
 * value taken from the error's own serialized data.
 */
package com.vk.superapp.js.bridge.serializers

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.vk.superapp.js.bridge.Responses
import java.lang.reflect.Type

object VkClientErrorSerializer : JsonSerializer<Responses.ClientError> {

    private var gson = GsonBuilder().create()

    override fun serialize(src: Responses.ClientError, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val obj = JsonObject()
        obj.addProperty("error_type", src.errorType)
        obj.addProperty("request_id", src.requestId)
        val errorData = gson.toJsonTree(src.errorData).asJsonObject
        // Keeps only the value of errorData's first serialized field and drops its field name. If
        // errorData has no fields, first() throws NoSuchElementException.
        obj.add("error_data", errorData.get(errorData.keySet().first()))
        return obj
    }

}
