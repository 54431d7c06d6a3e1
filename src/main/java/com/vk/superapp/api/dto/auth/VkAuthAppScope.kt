package com.vk.superapp.api.dto.auth

/** A permission a service asks for, as the consent screen lists it. */
data class VkAuthAppScope(
    val name: String,
    val title: String,
    val description: String
)
