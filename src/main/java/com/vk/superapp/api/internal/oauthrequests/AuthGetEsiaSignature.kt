package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.dto.auth.VkEsiaSignature
import com.vk.superapp.api.internal.postAuthForm

/** The signature the ESIA sign-in page is opened with, signed by the server for the app [clientId]. */
class AuthGetEsiaSignature(
    host: String,
    private val clientId: Int,
    private val clientSecret: String
) : ApiCommand<VkEsiaSignature>() {

    private val url = "https://$host/get_esia_signature"

    override fun onExecute(manager: VKApiManager): VkEsiaSignature {
        val json = manager.postAuthForm(
            url,
            mapOf("client_id" to clientId.toString(), "client_secret" to clientSecret)
        ).json
        // getString throws when the answer lacks a field, so a broken answer fails the call.
        return VkEsiaSignature(
            secret = json.getString("client_secret"),
            scope = json.getString("scope"),
            state = json.getString("state"),
            timestamp = json.getString("timestamp")
        )
    }
}
