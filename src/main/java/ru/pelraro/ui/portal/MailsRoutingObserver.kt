package ru.pelraro.ui.portal

import ru.pelraro.portal.app.adapter.routing.ActionIntent
import ru.pelraro.portal.app.adapter.routing.RoutingObserver
import ru.pelraro.ui.fragments.mailbox.OpenMessageAttachActionDelegate

/**
 * Carries out the mail app's open-message and open-attachment links (the extras that
 * MailAppAdapter puts: "messageID", "attachID", "threadID"): with an attachment id its attachment
 * is loaded and opened, otherwise the letter. An action without a message id is ignored.
 */
class MailsRoutingObserver(
    private val resolver: OpenMessageAttachActionDelegate
) : RoutingObserver {

    override fun onRoutingAction(action: ActionIntent) {
        val messageId = action.extras.getString("messageID") ?: return
        val attachId = action.extras.getString("attachID")
        if (attachId != null) {
            resolver.loadAttach(messageId, attachId)
        } else {
            resolver.loadMessageContent(messageId, action.extras.getString("threadID"))
        }
    }
}
