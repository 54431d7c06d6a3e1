package ru.pelraro.ui.fragments.mailbox.fastreply

/**
 * The letter that smart replies are asked for: its id and its To and Cc address lines.
 */
data class ReplyContainer(val msgId: String, val to: String, val cc: String?)
