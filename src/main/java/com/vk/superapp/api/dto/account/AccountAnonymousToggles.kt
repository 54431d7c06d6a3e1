package com.vk.superapp.api.dto.account

/** The feature toggles the server gives an anonymous user: each toggle's name and whether it is on. */
data class AccountAnonymousToggles(
    val toggles: Map<String, Boolean>
)
