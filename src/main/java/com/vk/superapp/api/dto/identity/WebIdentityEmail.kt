/*
 * Holds one email entry of an identity card, built from JSON or read from a Serializer stream, and
 * shows the label name as title and the address as subtitle. serializeTo writes label, email and
 * id in the order the Serializer constructor reads them, so both must change together.
 */
package com.vk.superapp.api.dto.identity

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class WebIdentityEmail(
    val label: WebIdentityLabel,
    val email: String,
    val id: Int
) : WebIdentityCard() {

    override val cardId: Int
        get() = id

    override val identityLabel: WebIdentityLabel
        get() = label

    override val title: String
        get() = label.name

    override val subTitle: String
        get() = email

    override val type: String
        get() = "email"

    /**
     * Writes only the label name and the email: the id is left out, and the label is a bare
     * string, not the object the JSON constructor expects.
     */
    override fun getJSON(): JSONObject = JSONObject().apply {
        put("label", label.name)
        put("email", email)
    }

    constructor(s: Serializer) : this(
        s.readStreamParcelable<WebIdentityLabel>(WebIdentityLabel::class.java.classLoader)!!,
        s.readString()!!,
        s.readInt()
    )

    constructor(json: JSONObject) : this(
        WebIdentityLabel(json.getJSONObject("label")),
        json.getString("email"),
        json.getInt("id")
    )

    override fun serializeTo(s: Serializer) = with(s) {
        writeStreamParcelable(label)
        writeString(email)
        writeInt(id)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<WebIdentityEmail> = object : Serializer.Creator<WebIdentityEmail> {
            override fun createFromSerializer(s: Serializer): WebIdentityEmail? = WebIdentityEmail(s)

            override fun newArray(size: Int): Array<WebIdentityEmail?> = arrayOfNulls(size)
        }
    }
}
