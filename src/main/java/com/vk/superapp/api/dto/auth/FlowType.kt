package com.vk.superapp.api.dto.auth

/** How a user moving over from another account goes on: by password or by a verified phone. */
enum class FlowType {
    PASSWORD,
    VERIFIED_PHONE
}
