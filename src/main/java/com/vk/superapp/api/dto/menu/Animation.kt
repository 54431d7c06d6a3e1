package com.vk.superapp.api.dto.menu

/**
 * One menu animation: the file for the light and the dark theme, what triggers it, and the
 * downloaded bytes of each file once cached.
 */
data class Animation(
    val url: String,
    val urlDark: String,
    val action: Action,
    val byteArrayUrl: ByteArray? = null,
    val byteArrayUrlDark: ByteArray? = null
)
