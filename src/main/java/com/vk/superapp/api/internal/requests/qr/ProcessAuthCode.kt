package com.vk.superapp.api.internal.requests.qr

import com.vk.superapp.api.dto.qr.QrInfoResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * What to do with the sign-in an auth code (a QR code) asks for ([action]): learn about it, allow
 * or deny it. [mapHeightPx] and [mapWidthPx] size the map of where the sign-in comes from.
 */
class ProcessAuthCode(
    action: Action,
    authCode: String,
    mapHeightPx: Int? = null,
    mapWidthPx: Int? = null
) : WebApiRequest<QrInfoResponse>("auth.processAuthCode") {

    init {
        addParam("auth_code", authCode)
        addParam("action", action.value)
        if (mapHeightPx != null) addParam("map_height", mapHeightPx)
        if (mapWidthPx != null) addParam("map_width", mapWidthPx)
    }

    override fun parse(responseJson: JSONObject): QrInfoResponse = QrInfoResponse.parse(responseJson.getJSONObject("response"))

    companion object {
        enum class Action(val value: Int) {
            INFO(0),
            ALLOW(1),
            DENY(2)
        }
    }
}
