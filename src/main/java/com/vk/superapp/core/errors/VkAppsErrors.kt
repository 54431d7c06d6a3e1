package com.vk.superapp.core.errors

import org.json.JSONObject

/**
 * The errors a mini app's bridge call answers with, in the form the page reads: an error type and
 * the data that tells the code and reason.
 */
object VkAppsErrors {

    /** Errors of the client (this app) itself, each with its code and reason for the page. */
    enum class Client(val code: Int, val reason: String) {
        UNKNOWN_ERROR(1, "Unknown error"),
        MISSING_PARAMS(2, "Missing required params"),
        USER_DENIED(4, "User denied"),
        INVALID_PARAMS(5, "Invalid params"),
        UNSUPPORTED_PLATFORM(6, "Unsupported platform"),
        ACCESS_DENIED(7, "Access denied"),
        INACTIVE_SCREEN(9, "Inactive screen");

        /** {"error_type": "client_error", "error_data": {"error_code", "error_reason"}}. */
        fun toJSON(): JSONObject = JSONObject()
            .put("error_type", "client_error")
            .put(
                "error_data",
                JSONObject()
                    .put("error_code", code)
                    .put("error_reason", reason)
            )
    }
}
