package com.vk.superapp.api.states

/**
 * What a mini app asks an OAuth token with: the app ([clientId]), the permissions ([scope]), where
 * the answer goes ([redirectUri]) and the app's own [state] to get back (null: none).
 */
data class VkGetOauthTokenArgs(
    val clientId: Long,
    val scope: String,
    val redirectUri: String,
    val state: String?
)
