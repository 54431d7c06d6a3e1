package com.vk.superapp.core.api.models

import org.json.JSONObject

/** The JSON answer of a sign-in server address (not an API method), as it came. */
class WebAuthAnswer(val json: JSONObject) {

    /** Every field of the answer by name. */
    val allParams: Map<String, Any?>
        get() = json.keys().asSequence().associateWith { json.opt(it) }
}
