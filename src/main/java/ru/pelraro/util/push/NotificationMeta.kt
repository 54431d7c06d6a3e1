package ru.pelraro.util.push

import java.io.Serializable

/**
 * The smart reply facts of a letter's notification, handed (extra_notification_meta) to the screen
 * that its reply action opens: whether the notification offered smart replies, whether they came
 * from the staged model and whether they were the default ones.
 */
data class NotificationMeta(
    val hasSmartReplies: Boolean,
    val isStageSmartReply: Boolean,
    val isDefaultSmartReply: Boolean
) : Serializable
