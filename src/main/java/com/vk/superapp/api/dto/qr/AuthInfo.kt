/*
 * Builds the description of a pending authorization from a JSON object: the domain, optional
 * client info, required device info, and a flow type chosen from an integer code.
 */
package com.vk.superapp.api.dto.qr

import org.json.JSONException
import org.json.JSONObject

data class AuthInfo(
    val domain: String,
    val device: DeviceInfo,
    val clientInfo: ClientInfo?,
    val flowType: ModalAuthFlowType,
) {
    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject): AuthInfo = AuthInfo(
            domain = json.optString("domain"),
            clientInfo = json.optJSONObject("client_info")?.let {
                ClientInfo.parse(it)
            },
            device = json.optJSONObject("device_info")!!.let {
                DeviceInfo.parse(it)
            },
            flowType = ModalAuthFlowType.getFlow(json.optInt("flow_type", 0))
        )
    }
}
