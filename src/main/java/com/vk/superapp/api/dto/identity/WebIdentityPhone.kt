/*
 * Holds one phone entry of an identity card, built from JSON or read from a Serializer stream, and
 * shows the label name as title and a "+"-prefixed number as subtitle. serializeTo writes label,
 * number and id in the order the Serializer constructor reads them.
 */
package com.vk.superapp.api.dto.identity

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class WebIdentityPhone(
    val label: WebIdentityLabel,
    val number: String,
    val id: Int
) : WebIdentityCard() {

    override val cardId: Int
        get() = id

    override val identityLabel: WebIdentityLabel
        get() = label

    override val title: String
        get() = label.name

    override val subTitle: String
        get() = phoneNumber

    override val type: String
        get() = "phone"

    /**
     * Adds a leading "+" only when it is missing, so "79001234567" becomes "+79001234567" and
     * "+7900" stays unchanged.
     */
    val phoneNumber: String
        get() = if (number.startsWith("+")) number else "+$number"

    /**
     * Writes the number as stored, without the "+" that phoneNumber adds, and leaves out the id
     * and the label's id.
     */
    override fun getJSON(): JSONObject = JSONObject().apply {
        put("label", label.name)
        put("number", number)
    }

    constructor(s: Serializer) : this(
        s.readStreamParcelable<WebIdentityLabel>(WebIdentityLabel::class.java.classLoader)!!,
        s.readString()!!,
        s.readInt()
    )

    constructor(json: JSONObject) : this(
        WebIdentityLabel(json.getJSONObject("label")),
        json.getString("number"),
        json.getInt("id")
    )

    override fun serializeTo(s: Serializer) = with(s) {
        writeStreamParcelable(label)
        writeString(number)
        writeInt(id)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<WebIdentityPhone> = object : Serializer.Creator<WebIdentityPhone> {
            override fun createFromSerializer(s: Serializer): WebIdentityPhone? = WebIdentityPhone(s)

            override fun newArray(size: Int): Array<WebIdentityPhone?> = arrayOfNulls(size)
        }
    }
}
