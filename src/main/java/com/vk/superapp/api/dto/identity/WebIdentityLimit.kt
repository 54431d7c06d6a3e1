/*
 * Carries a maximum count for one entry type, read from the "type" and "max_count" JSON keys or
 * from a Serializer stream; serializeTo writes type then maxCount in the order the stream
 * constructor reads them back.
 */
package com.vk.superapp.api.dto.identity

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class WebIdentityLimit(
    val type: String,
    val maxCount: Int
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) = with(s) {
        writeString(type)
        writeInt(maxCount)
    }

    constructor(s: Serializer) : this(
        s.readString()!!,
        s.readInt()
    )

    constructor(json: JSONObject) : this(
        json.getString("type"),
        json.getInt("max_count")
    )

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<WebIdentityLimit> = object : Serializer.Creator<WebIdentityLimit> {
            override fun createFromSerializer(s: Serializer): WebIdentityLimit? = WebIdentityLimit(s)

            override fun newArray(size: Int): Array<WebIdentityLimit?> = arrayOfNulls(size)
        }
    }
}
