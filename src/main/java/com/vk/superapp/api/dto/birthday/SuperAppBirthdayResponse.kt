package com.vk.superapp.api.dto.birthday

import org.json.JSONObject

/** Whether today is the user's birthday ([isBirthday]). */
data class SuperAppBirthdayResponse(
    val isBirthday: Boolean
) {
    companion object {
        fun parse(json: JSONObject): SuperAppBirthdayResponse = SuperAppBirthdayResponse(
            isBirthday = json.optBoolean("is_birthday")
        )
    }
}
