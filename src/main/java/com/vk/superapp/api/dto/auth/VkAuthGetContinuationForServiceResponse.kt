package com.vk.superapp.api.dto.auth

/**
 * The super app token that lets a service continue a sign-in; empty when there is none.
 */
data class VkAuthGetContinuationForServiceResponse(
    val superappToken: String
)
