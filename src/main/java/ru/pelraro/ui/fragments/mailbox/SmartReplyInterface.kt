/*
 * Read-only contract exposing, for a mail view, whether fast and smart reply are available,
 * enabled or shown, the fast-reply mode, the optional deep fast reply and header info.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode

interface SmartReplyInterface {
    val isFastReplyAvailable: Boolean
    val isSmartReplyEnabled: Boolean
    val fastReplyMode: FastReplyMode
    val deepFastReply: DeepFastReply?
    val isSmartReplyShown: Boolean
    val headerInfo: HeaderInfo?
}
