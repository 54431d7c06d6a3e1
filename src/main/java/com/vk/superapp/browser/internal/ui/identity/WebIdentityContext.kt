/*
 * Carries the requested identity types, the user's identity card data, the app, a request code and
 * the last shown type through a Serializer stream, and turns the user's current choices into one
 * JSON object. The Serializer constructor reads the fields in exactly the order serializeTo writes
 * them, so the two must change together. getEvent asks WebIdentityHelper, through
 * SharedPreferences, for the selected card of each requested type and maps addresses, emails and
 * phones to their JSON keys.
 */
package com.vk.superapp.browser.internal.ui.identity

import android.content.SharedPreferences
import com.vk.core.extensions.join
import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.identity.WebIdentityAddress
import com.vk.superapp.api.dto.identity.WebIdentityCard
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.api.dto.identity.WebIdentityEmail
import com.vk.superapp.api.dto.identity.WebIdentityPhone
import java.io.IOException
import kotlin.jvm.JvmField
import kotlin.jvm.Throws
import org.json.JSONObject

class WebIdentityContext(
    val requestTypes: List<String>,
    private val identityCard: WebIdentityCardData,
    val app: WebApiApplication,
    val requestCode: Int,
    var lastType: String? = null,
) : Serializer.StreamParcelableAdapter() {

    /**
     * Request types come back by splitting the comma-joined string, so "phone,email" becomes
     * ["phone", "email"].
     */
    constructor(s: Serializer) : this(
        requestCode = s.readInt(),
        requestTypes = s.readString()!!.split(","),
        identityCard = s.readStreamParcelable(WebIdentityCardData::class.java.classLoader)!!,
        app = s.readParcelable(WebApiApplication::class.java.classLoader)!!,
        lastType = s.readString()
    )

    val cardData: WebIdentityCardData
        get() = identityCard

    val appId: Long
        get() = app.id

    fun getEvent(preferences: SharedPreferences): JSONObject? {
        // When the card data holds nothing for the requested types, callers get null rather than
        // an empty object.
        if (isEmpty()) return null

        val event = JSONObject()

        // A type with no selected card adds no key, and a repeated type writes the same key again.
        requestTypes.forEach { type ->
            when (val data = getIdentityByType(preferences, type) ?: return@forEach) {
                is WebIdentityAddress -> {
                    val addressEvent = JSONObject().apply {
                        // The address stores only country and city ids, which are expanded into
                        // full objects from the card data's own lists.
                        put("country", identityCard.getCountryById(data.countryId)!!.toJSON())
                        put("city", identityCard.getCityById(data.cityId)!!.toJSON())
                        put("specified_address", data.specifiedAddress)
                        // The postal_code key is left out entirely when the code is an empty
                        // string.
                        if (data.postalCode.isNotEmpty()) {
                            put("postal_code", data.postalCode)
                        }
                    }
                    event.put("address", addressEvent)
                }

                is WebIdentityEmail -> event.put("email", data.email)
                is WebIdentityPhone -> event.put("phone", data.number)
            }
        }

        return event
    }

    fun getIdentityByType(preferences: SharedPreferences, type: String): WebIdentityCard? =
        WebIdentityHelper.getSelectedIdentityByType(preferences, identityCard, type)

    fun getItemsByType(type: String): ArrayList<WebIdentityCard> = identityCard.getListByType(type)

    fun getSelectedIdByType(preferences: SharedPreferences, type: String): Int =
        WebIdentityHelper.getSelectedIdentityIdByType(preferences, identityCard, type)

    fun isEmpty() = identityCard.isEmpty(requestTypes)

    fun isLimitedByType(type: String) = identityCard.isLimitedByType(type)

    fun size() = requestTypes.size

    @Throws(IOException::class)
    override fun serializeTo(s: Serializer) = with(s) {
        writeInt(requestCode)
        // Joined with commas to match the split in the Serializer constructor.
        writeString(requestTypes.join(","))
        writeStreamParcelable(identityCard)
        writeParcelable(app)
        writeString(lastType)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WebIdentityContext> {
            // Rebuilds an instance through the Serializer constructor, which reads the fields back
            // in write order.
            override fun createFromSerializer(s: Serializer) = WebIdentityContext(s)

            override fun newArray(size: Int): Array<WebIdentityContext?> = arrayOfNulls(size)
        }
    }
}
