package ru.pelraro.ui.fragments.adapter

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.MailListItemVisitor

/**
 * Whether a list item may be shown as the open letter's header: a letter only when its folder
 * passes the pending access check (as CommonMailListAdapter checks it); every other item always.
 */
class CheckHeaderAccessVisitor(
    private val actionBuilder: ActionBuilder<ActionBuilder<ActionBuilder<*>>>
) : MailListItemVisitor<Boolean> {

    override fun visitMailMessage(mailMessage: MailMessage): Boolean {
        return try {
            actionBuilder.withPendingAccessCheck(mailMessage.folderId)
            actionBuilder.withoutAuthorizedAccessCheck()
            actionBuilder.performChecks()
            true
        } catch (e: AccessibilityException) {
            false
        }
    }

    override fun visitMetaThread(metaThread: MetaThread): Boolean = true

    override fun visitMailThreadRepresentation(representation: MailThreadRepresentation): Boolean = true

    override fun visitMailThread(mailThread: MailThread): Boolean = true
}
