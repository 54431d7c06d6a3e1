package com.vk.stat.scheme

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonSerializer

/**
 * JSON form of the scheme's events. A payload that stands under the name of its kind (actions,
 * benchmarks) is written under the snake-case name of its class, next to "type" holding that name.
 */
object SchemeStatJson {

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(
            SchemeStat.TypeAction::class.java,
            JsonSerializer<SchemeStat.TypeAction> { src, _, context ->
                JsonObject().apply {
                    addProperty("type", src.type)
                    src.payload?.let { add(src.type, context.serialize(it)) }
                }
            }
        )
        .registerTypeAdapter(
            SchemeStat.EventBenchmarkMain::class.java,
            JsonSerializer<SchemeStat.EventBenchmarkMain> { src, _, context ->
                JsonObject().apply {
                    addProperty("id", src.id)
                    addProperty("timestamp", src.timestamp)
                    addProperty("type", src.type)
                    src.payload?.let { add(src.type, context.serialize(it)) }
                }
            }
        )
        .create()

    fun toJson(event: Any): String = gson.toJson(event)

    /** Joins events that are JSON already into one JSON array. */
    fun toJsonArray(events: List<String>): String = events.joinToString(",", "[", "]")

    /** "TypeUiHintItem" -> "type_ui_hint_item". */
    fun typeName(payload: Any): String =
        payload::class.java.simpleName.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
}
