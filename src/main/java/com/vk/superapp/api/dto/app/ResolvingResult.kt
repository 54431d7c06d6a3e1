/*
 * Pairs a resolved app with its embedded URL; groupId defaults to 0.
 */
package com.vk.superapp.api.dto.app

data class ResolvingResult(
    val app: WebApiApplication,
    val embeddedUrl: WebAppEmbeddedUrl,
    val groupId: Long = 0
)
