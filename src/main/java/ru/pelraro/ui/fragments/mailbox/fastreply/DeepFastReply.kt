package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.config.Configuration

/**
 * The deeplink reply chosen for one letter (the first configured reply whose sender condition the
 * letter's sender matches); it replaces the smart replies under that letter only.
 */
class DeepFastReply(
    val mailMessageId: String,
    val deeplinkReply: Configuration.DeeplinkSmartReply
)
