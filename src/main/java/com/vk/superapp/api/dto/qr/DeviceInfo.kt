/*
 * Holds device details parsed from a JSON object, with each of the five fields read through
 * optString.
 */
package com.vk.superapp.api.dto.qr

import org.json.JSONObject

data class DeviceInfo(
    val deviceName: String,
    val deviceIp: String,
    val deviceLocation: String,
    val deviceLocationMapUrl: String,
    val browserName: String,
) {

    companion object {
        fun parse(json: JSONObject): DeviceInfo {

            // Missing keys give optString's default instead of null, so every field stays non-null
            // and parsing does not fail on absent keys.
            return DeviceInfo(
                deviceName = json.optString("name"),
                deviceIp = json.optString("ip"),
                deviceLocation = json.optString("location"),
                deviceLocationMapUrl = json.optString("location_map"),
                browserName = json.optString("browser_name"),
            )
        }
    }
}
