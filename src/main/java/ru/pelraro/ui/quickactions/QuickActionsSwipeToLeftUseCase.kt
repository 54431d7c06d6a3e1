/*
 * Builds the ordered list of action buttons offered for one mail item when it is swiped left. The
 * slots come in this order: archive or delete, spam or not-spam, move, flag or unflag, and finally
 * read or unread. Each entry pairs a QuickActionInfo from the info provider with a click listener
 * from MailsActionsFactory. Every entry except read or unread goes through createActionHolder,
 * which checks a folder grant and swaps in a disabled action when the grant is missing. A null
 * message gives an empty list.
 */
package ru.pelraro.ui.quickactions

import android.view.View
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.FolderMatcher
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter

class QuickActionsSwipeToLeftUseCase(
        private val dataManager: CommonDataManager,
        private val quickActionInfoProvider: QuickActionInfoProvider,
        private val itemActionsFactory: MailsActionsFactory
) {

    /**
     * When the message's folder lacks the grant, the holder is built with false and the factory's
     * disable action for the message id instead of the given listener.
     */
    private fun createActionHolder(
            message: MailItem<*>,
            actionInfo: QuickActionInfo,
            grantsEnum: GrantsEnum,
            clickListener: View.OnClickListener
    ): QuickActionsAdapter.ActionHolder {
        return if (FolderGrantsManager.hasGrant(message.folderId, grantsEnum)) {
            QuickActionsAdapter.ActionHolder(actionInfo, clickListener)
        } else {
            QuickActionsAdapter.ActionHolder(actionInfo, false,
                    itemActionsFactory.createDisableAction(message.id.toString()))
        }
    }

    /**
     * True for two fixed folder ids and for the outbox; these folders never get the spam or
     * not-spam slot.
     */
    private fun Long.isProtectedFolder(): Boolean {
        return this == 500000L || this == 500001L || ContextualMailBoxFolder.isOutbox(this)
    }

    /**
     * Archive needs the archive setting to be enabled and the folder not to be the archive itself.
     */
    private fun canShowArchive(dataManager: CommonDataManager, folderId: Long): Boolean {
        return BaseSettingsActivity.isArchiveEnabled(dataManager.applicationContext) && dataManager.isFolderNotArchive(folderId)
    }

    fun buildActions(message: MailItem<*>?): List<QuickActionsAdapter.ActionHolder> {
        val actions = mutableListOf<QuickActionsAdapter.ActionHolder>()
        if (message == null) {
            return actions
        }

        val id = message.id.toString()
        val folderId = message.folderId

        val isOutboxFolder = ContextualMailBoxFolder.isOutbox(folderId)
        // A positive sendDate counts as sent in any folder. Outbox or sent mail gets no archive,
        // spam or move entry.
        val isSent = message.sendDate > 0
        val isOutboxOrSentEmail = isOutboxFolder || isSent

        // For example, an unsent inbox message with archive enabled gets archive. With archive
        // disabled, it gets delete if foldersManager knows the folder, and neither otherwise.
        // Outbox or sent mail can still get delete.
        if (!isOutboxOrSentEmail && canShowArchive(dataManager, folderId)) {
            val archiveAction = quickActionInfoProvider.getArchiveInfo()
            val actionHolder = createActionHolder(
                    message,
                    archiveAction,
                    GrantsEnum.MOVE_TO_ARCHIVE,
                    itemActionsFactory.createArchiveAction(id, folderId)
            )
            actions.add(actionHolder)
        } else if (dataManager.foldersManager.hasFolder(folderId)) {
            val deleteAction = quickActionInfoProvider.getDeleteInfo()
            val actionHolder = createActionHolder(
                    message,
                    deleteAction,
                    GrantsEnum.REMOVE,
                    itemActionsFactory.createTrashAction(id, folderId)
            )
            actions.add(actionHolder)
        }

        // The spam slot is added only when the folder is not protected and not templates, the mail
        // is neither outbox nor sent, and isInitialSyncDone is false.
        if (!folderId.isProtectedFolder() &&
                ! ContextualMailBoxFolder.isTemplate(folderId) &&
                !isOutboxOrSentEmail &&
                !dataManager.isInitialSyncDone) {
            if (!FolderMatcher.isSpam(folderId)) {
                val spamAction = quickActionInfoProvider.getSpamInfo()
                val actionHolder = createActionHolder(
                        message,
                        spamAction,
                        GrantsEnum.MOVE_TO_SPAM,
                        itemActionsFactory.createSpamAction(id)
                )
                actions.add(actionHolder)
            } else if (!FolderGrantsManager.isKnownFolder(folderId)) {
                val unspamAction = quickActionInfoProvider.getUnspamInfo()
                val actionHolder = createActionHolder(
                        message,
                        unspamAction,
                        GrantsEnum.MOVE_TO_SPAM,
                        itemActionsFactory.createNoSpamAction(id)
                )
                actions.add(actionHolder)
            }
        }

        if (!isOutboxOrSentEmail ) {
            val moveAction = quickActionInfoProvider.getMoveInfo()
            val actionHolder = createActionHolder(
                    message,
                    moveAction,
                    GrantsEnum.MOVE,
                    itemActionsFactory.createMoveAction(id, folderId)
            )
            actions.add(actionHolder)
        }

        // Offers the opposite of the current flag state, gated on the MARK_AS_IMPORTANT grant.
        if (message.isFlagged) {
            val removeImportantFlagAction = quickActionInfoProvider.getUnflagInfo()
            val actionHolder = createActionHolder(
                    message,
                    removeImportantFlagAction,
                    GrantsEnum.MARK_AS_IMPORTANT,
                    itemActionsFactory.createMarkAction(MarkOperation.FLAG_UNSET, id)
            )
            actions.add(actionHolder)
        } else {
            val importantAction = quickActionInfoProvider.getFlagInfo()
            val actionHolder = createActionHolder(
                    message,
                    importantAction,
                    GrantsEnum.MARK_AS_IMPORTANT,
                    itemActionsFactory.createMarkAction(MarkOperation.FLAG_SET, id)
            )
            actions.add(actionHolder)
        }

        // Built directly without a grant check, so this entry is always enabled; an unread message
        // gets UNREAD_UNSET, which marks it read.
        if (message.isUnread) {
            actions.add(QuickActionsAdapter.ActionHolder(
                    quickActionInfoProvider.getReadInfo(),
                    itemActionsFactory.createSecondaryMarkAction(MarkOperation.UNREAD_UNSET, id)
            ))
        } else {
            actions.add(QuickActionsAdapter.ActionHolder(
                    quickActionInfoProvider.getUnreadInfo(),
                    itemActionsFactory.createSecondaryMarkAction(MarkOperation.UNREAD_SET, id)
            ))
        }

        // A non-null message yields 2 to 5 entries. For example, outbox mail in a folder
        // foldersManager does not know gets only flag and read; unsent inbox mail can get all
        // five.
        return actions
    }
}
