package com.vk.superapp.api.dto.identity

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * One item of the user's identity data (a phone, an email, an address) as the identity screens
 * list it: its label, the title and subtitle they show, and its [type] name.
 */
abstract class WebIdentityCard : Serializer.StreamParcelableAdapter() {

    abstract val cardId: Int

    abstract val identityLabel: WebIdentityLabel

    abstract val title: String

    abstract val subTitle: String

    abstract val type: String

    /** The fields sent to the server and to mini apps. */
    abstract fun getJSON(): JSONObject
}
