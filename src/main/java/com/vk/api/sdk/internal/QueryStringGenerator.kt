package com.vk.api.sdk.internal

import java.net.URLEncoder

object QueryStringGenerator {

    /**
     * The form-encoded query of [params] with the API version and, where given, the access token
     * and the app id (0 sends none): "a=1&b=x+y&v=5.194&access_token=..".
     */
    @JvmStatic
    fun buildNotSignedQueryString(
        params: Map<String, String>,
        version: String,
        accessToken: String?,
        appId: Int
    ): String {
        val all = LinkedHashMap(params)
        all["v"] = version
        if (!accessToken.isNullOrEmpty()) all["access_token"] = accessToken
        if (appId != 0) all["api_id"] = appId.toString()
        return all.entries.joinToString("&") { (key, value) ->
            "${encode(key)}=${encode(value)}"
        }
    }

    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
