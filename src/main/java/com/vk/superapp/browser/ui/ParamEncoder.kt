package com.vk.superapp.browser.ui

import android.net.Uri
import org.json.JSONObject

/** Turns a key of [params] into a query pair "key=value", both encoded: "a b" -> "a%20b". */
class ParamEncoder(private val params: JSONObject) : (String) -> String {
    override fun invoke(key: String): String = Uri.encode(key) + "=" + Uri.encode(params.optString(key))
}
