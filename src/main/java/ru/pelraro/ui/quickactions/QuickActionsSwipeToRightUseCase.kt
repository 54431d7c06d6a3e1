/*
 * Builds the quick actions shown when a mail item is swiped right, from the option the user chose.
 * Each call makes at most one holder, which pairs display info from QuickActionInfoProvider with a
 * click listener from MailsActionsFactory. The archive and delete listeners go through
 * resolveListener. If the folder lacks the matching grant, that step replaces them with a disabled
 * action.
 */
package ru.pelraro.ui.quickactions

import android.view.View
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter

open class QuickActionsSwipeToRightUseCase(private val dataManager: CommonDataManager,
                                           private val quickActionInfoProvider: QuickActionInfoProvider,
                                           private val itemActionsFactory: MailsActionsFactory) {

    /**
     * Returns an empty list when message is null or the chosen builder returns null, and a
     * one-element list otherwise. For example, DELETE on a message whose folder the folders
     * manager does not have gives an empty list.
     */
    open fun getQuickActions(option: QuickActionOption, message: MailItem<*>?): List<QuickActionsAdapter.ActionHolder> {
        val quickActions = mutableListOf<QuickActionsAdapter.ActionHolder>()
        message?.let {
            val holder = when (option) {
                QuickActionOption.READ -> createMarkReadHolder(message)
                QuickActionOption.DELETE -> createRemoveHolder(message)
                QuickActionOption.ARCHIVE -> createArchiveHolder(message)
                // NONE maps to the settings action, not to an empty list.
                QuickActionOption.NONE -> createSettingsHolder(message)
            }
            holder?.let { quickActions.add(holder) }
        }
        return quickActions
    }

    private fun createArchiveHolder(message: MailItem<*>): QuickActionsAdapter.ActionHolder {
        val clickListeners = resolveListener(message, GrantsEnum.MOVE_TO_ARCHIVE, itemActionsFactory.createArchiveAction(message.id.toString(), message.folderId))
        // When the data manager returns false for the folder, archive falls back to the
        // read/unread toggle, so ARCHIVE never yields null.
        return if (dataManager.shouldNotifyForFolder(message.folderId)) {
            QuickActionsAdapter.ActionHolder(quickActionInfoProvider.getArchiveInfo(), clickListeners)
        } else {
            createMarkReadHolder(message)
        }
    }

    private fun createRemoveHolder(message: MailItem<*>): QuickActionsAdapter.ActionHolder? {
        val clickListeners = resolveListener(message, GrantsEnum.REMOVE, itemActionsFactory.createTrashAction(message.id.toString(), message.folderId))
        // Returns null for a folder the folders manager does not know, which leaves the swipe with
        // no action.
        return if (!dataManager.foldersManager.hasFolder(message.folderId)) {
            null
        } else {
            QuickActionsAdapter.ActionHolder(quickActionInfoProvider.getDeleteInfo(), clickListeners)
        }
    }

    private fun createSettingsHolder(message: MailItem<*>): QuickActionsAdapter.ActionHolder? {
        // Known folders get no settings action; it opens the choice of the swipe's action.
        return if (FolderGrantsManager.isKnownFolder(message.folderId)) {
            null
        } else {
            QuickActionsAdapter.ActionHolder(quickActionInfoProvider.getSettingsInfo(), itemActionsFactory.createOptionAction(message.id.toString()))
        }
    }

    private fun resolveListener(message: MailItem<*>,
                                grant: GrantsEnum,
                                listener: View.OnClickListener): View.OnClickListener {
        // Without the grant, the holder keeps its info and look, but clicks go to the disabled
        // action built for the message id.
        if (!FolderGrantsManager.hasGrant(message.folderId, grant)) {
            return itemActionsFactory.createDisableAction(message.id.toString())
        }
        return listener
    }

    private fun createMarkReadHolder(message: MailItem<*>): QuickActionsAdapter.ActionHolder {
        // An unread message gets the read info with UNREAD_UNSET. A read message gets the unread
        // info with UNREAD_SET, so the swipe flips the current state.
        return if (message.isUnread) {
            QuickActionsAdapter.ActionHolder(quickActionInfoProvider.getReadInfo(), itemActionsFactory.createMarkAction(MarkOperation.UNREAD_UNSET, message.id.toString()))
        } else {
            QuickActionsAdapter.ActionHolder(quickActionInfoProvider.getUnreadInfo(), itemActionsFactory.createMarkAction(MarkOperation.UNREAD_SET, message.id.toString()))
        }
    }
}
