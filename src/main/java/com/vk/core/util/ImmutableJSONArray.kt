/*
 * Wraps a JSONArray behind read-only typed getters, wrapping nested arrays and objects the same
 * way, and uses the JSON text captured at construction for equality, hashing and toString.
 */
package com.vk.core.util

import com.vk.core.util.ImmutableJSONObject.Companion.toImmutable
import org.json.JSONArray
import org.json.JSONException

class ImmutableJSONArray private constructor(private val jsonArray: JSONArray) {
    /**
     * Serialized once, so equals, hashCode and toString all agree for the object's lifetime.
     */
    private val jsonText = jsonArray.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as? ImmutableJSONArray ?: return false

        // Text comparison: [1,2] equals another [1,2] but not [2,1].
        return jsonText == other.toString()
    }

    /**
     * Each getter throws JSONException for an out-of-range index or a value that can't be
     * converted.
     */
    @Throws(JSONException::class)
    fun getBoolean(index: Int): Boolean = jsonArray.getBoolean(index)

    @Throws(JSONException::class)
    fun getDouble(index: Int): Double = jsonArray.getDouble(index)

    @Throws(JSONException::class)
    fun getInt(index: Int): Int = jsonArray.getInt(index)

    @Throws(JSONException::class)
    fun getJSONArray(index: Int): ImmutableJSONArray = jsonArray.getJSONArray(index).toImmutable()

    @Throws(JSONException::class)
    fun getJSONObject(index: Int): ImmutableJSONObject = jsonArray.getJSONObject(index).toImmutable()

    @Throws(JSONException::class)
    fun getLong(index: Int): Long = jsonArray.getLong(index)

    @Throws(JSONException::class)
    fun getString(index: Int): String = jsonArray.getString(index)

    override fun hashCode(): Int = jsonText.hashCode()

    override fun toString(): String = jsonText

    companion object {
        fun JSONArray.toImmutable(): ImmutableJSONArray =
            ImmutableJSONArray(this)
    }
}
