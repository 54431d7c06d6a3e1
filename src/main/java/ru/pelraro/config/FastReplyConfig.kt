package ru.pelraro.config

/**
 * The quick reply bubbles under a letter.
 */
data class FastReplyConfig(
    val isEnabled: Boolean,
    val isInThreadEnabled: Boolean,
    val isCleanInputEnabled: Boolean,
    val maxLines: Int,
    val bubbleAction: BubbleAction
)
