package com.vk.superapp.api.dto.auth

/** What the ESIA sign-in page is opened with: the signed [secret], the [scope], [state] and [timestamp]. */
data class VkEsiaSignature(
    val secret: String,
    val scope: String,
    val state: String,
    val timestamp: String
)
