package com.vk.superapp.api.dto.auth

/**
 * How a service signs in through the external sign-in: the address template of the web sign-in
 * and, when the service has one, the address of its education sign-in.
 */
data class VkConnectRemoteConfig(
    val externalAuthUrlTemplate: String,
    val eduAuthUrl: String?
)
