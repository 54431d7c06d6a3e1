package ru.pelraro.logic.content.sync

/**
 * The sender to unsubscribe from and the last of its letters that was deleted.
 */
data class KarmaParams(val sender: String, val lastDeletedMailId: String)
