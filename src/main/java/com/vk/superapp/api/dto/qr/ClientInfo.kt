package com.vk.superapp.api.dto.qr

import org.json.JSONObject

/**
 * The service that asks to sign in by QR code, as the modal shows it.
 */
data class ClientInfo(
    val clientId: Long?,
    val clientName: String?,
    val clientIconUrl: String?,
    val isOfficialClient: Boolean
) {
    companion object {
        /** Absent keys give null (and false for the official flag). */
        fun parse(json: JSONObject): ClientInfo = ClientInfo(
            clientId = if (json.has("id")) json.optLong("id") else null,
            clientName = json.optString("name").ifEmpty { null },
            clientIconUrl = json.optString("icon_url").ifEmpty { null },
            isOfficialClient = json.optBoolean("is_official")
        )
    }
}
