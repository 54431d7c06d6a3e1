package com.vk.superapp.api.dto.notification

/**
 * A notification a mini app sent the user: the app's name and icon, the text, the link it opens
 * and when it came (unix seconds).
 */
data class AppNotification(
    val appName: String,
    val appImage: String?,
    val message: String,
    val url: String,
    val date: Int
)
