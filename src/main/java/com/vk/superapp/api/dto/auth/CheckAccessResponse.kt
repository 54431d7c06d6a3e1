package com.vk.superapp.api.dto.auth

/** The answer of an access check: the [token] that proves the user passed it. */
data class CheckAccessResponse(
    val token: String
)
