package com.vk.stat.scheme

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

/** The Gson that writes events into the local store and reads them back. */
object GsonProvider {

    val persistanceGson: Gson by lazy { GsonBuilder().create() }
}

/** The string under [key], or null where it is missing or JSON null. */
internal fun JsonObject.optString(key: String): String? =
    get(key)?.takeUnless { it.isJsonNull }?.asString
