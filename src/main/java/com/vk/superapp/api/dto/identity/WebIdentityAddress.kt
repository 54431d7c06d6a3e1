package com.vk.superapp.api.dto.identity

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A postal address of the identity card: the whole address as shown, its postal code, the part the
 * user typed beyond city and country, and the ids of that city and country.
 */
data class WebIdentityAddress(
    val label: WebIdentityLabel,
    val fullAddress: String,
    val postalCode: String,
    val specifiedAddress: String,
    val id: Int,
    val cityId: Int,
    val countryId: Int
) : WebIdentityCard() {

    override val cardId: Int
        get() = id

    override val identityLabel: WebIdentityLabel
        get() = label

    override val title: String
        get() = label.name

    override val subTitle: String
        get() = fullAddress

    override val type: String
        get() = "address"

    override fun getJSON(): JSONObject = JSONObject().apply {
        put("label", label.name)
        put("full_address", fullAddress)
        put("postal_code", postalCode)
        put("specified_address", specifiedAddress)
        put("city_id", cityId)
        put("country_id", countryId)
    }

    /** Reads the fields in the order serializeTo writes them. */
    constructor(s: Serializer) : this(
        s.readStreamParcelable<WebIdentityLabel>(WebIdentityLabel::class.java.classLoader)!!,
        s.readString()!!,
        s.readString()!!,
        s.readString()!!,
        s.readInt(),
        s.readInt(),
        s.readInt()
    )

    override fun serializeTo(s: Serializer) = with(s) {
        writeStreamParcelable(label)
        writeString(fullAddress)
        writeString(postalCode)
        writeString(specifiedAddress)
        writeInt(id)
        writeInt(cityId)
        writeInt(countryId)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<WebIdentityAddress> = object : Serializer.Creator<WebIdentityAddress> {
            override fun createFromSerializer(s: Serializer): WebIdentityAddress? = WebIdentityAddress(s)

            override fun newArray(size: Int): Array<WebIdentityAddress?> = arrayOfNulls(size)
        }
    }
}
