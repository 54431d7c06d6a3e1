/*
 * Named analytics event with optional string parameters, defaulting to null.
 */
package ru.pelraro.appmetricstracker.api.sender

class Event(
    val name: String,
    val params: Map<String, String>? = null
)
