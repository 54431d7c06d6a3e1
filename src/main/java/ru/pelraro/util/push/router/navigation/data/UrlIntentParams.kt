package ru.pelraro.util.push.router.navigation.data

import android.os.Bundle

/**
 * What a tapped URL notification needs: the link, the notification, the pending intent's request
 * code and flags, and the extras the route handlers read ("intent_extras").
 */
data class UrlIntentParams(
    val url: String,
    val notificationId: Int,
    val requestCode: Int,
    val flags: Int,
    val innerExtra: Bundle
)
