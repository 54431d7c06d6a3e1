/*
 * Names a category for identity entries, where a positive id marks a predefined label and an id of
 * zero or below marks a user-defined one. equals and hashCode key custom labels by lowercased name
 * and predefined ones by id.
 */
package com.vk.superapp.api.dto.identity

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class WebIdentityLabel(
    val id: Int,
    val name: String
) : Serializer.StreamParcelableAdapter() {

    // Labels without a positive id are user-defined
    val isCustom: Boolean
        get() = id <= 0

    /**
     * Custom labels match by case-insensitive name, so (0, "Home") equals (-5, "home"). A custom
     * label never matches a predefined one, even with the same name, and two predefined labels
     * match by id alone.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (this === other) return true
        if (other::class.java != WebIdentityLabel::class.java) return false
        val otherLabel = other as WebIdentityLabel
        if (isCustom && otherLabel.isCustom) {
            return name.lowercase() == otherLabel.name.lowercase()
        }
        return if (isCustom || otherLabel.isCustom) {
            false
        } else {
            id == otherLabel.id
        }
    }

    override fun hashCode(): Int {
        return if (isCustom) name.lowercase().hashCode() else id
    }

    override fun serializeTo(s: Serializer) = with(s) {
        writeInt(id)
        writeString(name)
    }

    /**
     * The id is dropped when it is not positive, and the JSON constructor reads a missing id as 0,
     * so a custom label stays custom when this output is parsed back.
     */
    override fun toString(): String = JSONObject().apply {
        if (id > 0) put("id", id)
        put("name", name)
    }.toString()

    constructor(s: Serializer) : this(
        s.readInt(),
        s.readString()!!
    )

    constructor(json: JSONObject) : this(
        json.optInt("id", 0),
        json.getString("name")
    )

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<WebIdentityLabel> = object : Serializer.Creator<WebIdentityLabel> {
            override fun createFromSerializer(s: Serializer): WebIdentityLabel? = WebIdentityLabel(s)

            override fun newArray(size: Int): Array<WebIdentityLabel?> = arrayOfNulls(size)
        }
    }
}
