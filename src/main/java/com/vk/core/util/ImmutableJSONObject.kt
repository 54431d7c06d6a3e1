package com.vk.core.util

import org.json.JSONObject

/**
 * Wraps a JSONObject so that it cannot be changed; equal when the JSON texts are equal, like
 * ImmutableJSONArray.
 */
class ImmutableJSONObject private constructor(jsonObject: JSONObject) {

    private val jsonText = jsonObject.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        other as? ImmutableJSONObject ?: return false
        return jsonText == other.jsonText
    }

    override fun hashCode(): Int = jsonText.hashCode()

    override fun toString(): String = jsonText

    companion object {
        fun JSONObject.toImmutable(): ImmutableJSONObject = ImmutableJSONObject(this)
    }
}
