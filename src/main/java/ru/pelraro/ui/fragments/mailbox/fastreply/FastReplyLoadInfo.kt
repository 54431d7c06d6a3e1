package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.entities.SmartReplyInfo

/**
 * Smart replies loaded for a letter, with the address the reply will be sent from.
 */
data class FastReplyLoadInfo(val msgId: String, val messageInfo: SmartReplyInfo, val sender: String)
