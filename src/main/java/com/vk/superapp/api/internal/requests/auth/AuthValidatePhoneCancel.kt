/*
 * Builds the auth.validatePhoneCancel request from a validation sid and a Reason, and keeps the
 * sid in a public field.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.internal.BaseAuthRequest

class AuthValidatePhoneCancel(sid: String, reason: Reason) : BaseAuthRequest<Void>("auth.validatePhoneCancel") {
    val sid: String

    init {
        this.sid = sid
        addParam("sid", sid)
        // The enum's string is sent, not its name, so BACK_BUTTON goes out as back_system_button.
        addParam("reason", reason.reason)
    }

    enum class Reason(val reason: String) {

        CANCEL_BUTTON("cancel_button"),

        BACK_BUTTON("back_system_button"),

        OUTSIDE_TAP("outside_tap"),

        SUPPORT("support")

    }
}
