package com.vk.superapp.api.dto.qr

import com.vk.superapp.api.dto.auth.VkAuthAppScope
import org.json.JSONObject

/**
 * The service that asks to sign in by QR code, as the modal shows it: with the access rights it
 * asks for ([scopeList]) and its terms links ([termsLink]) for the consent screen.
 */
data class ClientInfo(
    val clientId: Long?,
    val clientName: String?,
    val clientIconUrl: String?,
    val isOfficialClient: Boolean,
    val scopeList: List<VkAuthAppScope>? = null,
    val termsLink: List<Link>? = null
) {
    /** A terms document of the service: its name and address. */
    data class Link(val name: String, val url: String)

    companion object {
        /**
         * Absent keys give null (and false for the official flag). The keys of the scopes
         * ("scopes": name, title, description) and links ("terms_links": name, url) are guesses.
         */
        fun parse(json: JSONObject): ClientInfo = ClientInfo(
            clientId = if (json.has("id")) json.optLong("id") else null,
            clientName = json.optString("name").ifEmpty { null },
            clientIconUrl = json.optString("icon_url").ifEmpty { null },
            isOfficialClient = json.optBoolean("is_official"),
            scopeList = json.optJSONArray("scopes")?.let { array ->
                (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
                    VkAuthAppScope(it.optString("name"), it.optString("title"), it.optString("description"))
                }
            },
            termsLink = json.optJSONArray("terms_links")?.let { array ->
                (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
                    Link(it.optString("name"), it.optString("url"))
                }
            }
        )
    }
}
