/*
 * Runs two bulk actions on a mail list: marking every item read and moving every item to the
 * trash. Each action needs non-null list params and then works inside accessor.access. There,
 * GetFolderItemsListParamsVisitor resolves the folder behind the params. A synced folder is edited
 * as a whole through mailBoxFolderManager, and its completion callback reaches reloadList through
 * the companion functions. Otherwise, the ids of the items currently held by loadItemsFeature go
 * to an editor built by the edit mode controller.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.cmd.ReadMarkable
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.folders.interactor.GetFolderItemsListParamsVisitor
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.util.log.Log

class ItemsActionsFeatureImpl(
    private val loadItemsFeature: LoadItemsFeature<*>,
    private val selectItemsFeature: SelectItemsFeature,
    private val accessor: InteractorAccessor,
    private val dataManager: DataManager,
    private val log: Log
) : ItemsActionsFeature {

    /**
     * With null params nothing is marked and only a warning is logged; the selection is left as it
     * is.
     */
    override fun markAllRead(editModeController: EditModeController, itemsListParams: ItemsListParams<*>?) {
        if (itemsListParams == null) {
            log.w("Unable to mark all read: no items list params")
            return
        }
        // The same access callback holder goes both to the folder visitor and to whichever editor
        // runs, so all of them share one access context.
        accessor.access { accessCallbackHolder ->
            val folderManager = dataManager.foldersManager
            val syncingFolder = itemsListParams.accept(
                GetFolderItemsListParamsVisitor(
                    folderManager,
                    accessCallbackHolder
                )
            )
            // A synced folder is marked read as a whole through the folder editor, then the current
            // token is refreshed so the list reloads.
            if (syncingFolder != null && syncingFolder.isSynced) {
                log.i("Mark all read for the synced folder")
                dataManager.mailBoxFolderManager.edit(listOf(syncingFolder)).withAccessCallBack(accessCallbackHolder)
                    .withCompleteCallback { onMarkAllReadCall(this, it) }.mark(MarkOperation.UNREAD_UNSET)
            } else {
                // Only loaded items that implement ReadMarkable and report unread are kept; any
                // other item counts as read. For example, five loaded items with two unread give a
                // list of two ids.
                val unreadItemsIds = loadItemsFeature.items
                    .asSequence()
                    .filter { (it as? ReadMarkable)?.isUnread ?: false }
                    .map { it.id.toString() }
                    .toCollection(ArrayList())

                // With no unread ids no editor is created, so no mark request is sent.
                if (unreadItemsIds.isNotEmpty()) {
                    editModeController.createEditorFactory(unreadItemsIds)
                        .edit(dataManager)
                        .withAccessCallBack(accessCallbackHolder)
                        .mark(MarkOperation.UNREAD_UNSET)
                } else {
                    log.i("No unread items found, nothing to mark read")
                }
            }
            // Runs after either branch, even when nothing was marked, so the selection is always
            // cleared once access is granted.
            selectItemsFeature.unselectAll()
        }
    }

    /**
     * With null params nothing is deleted and only a warning is logged.
     */
    override fun deleteAll(editModeController: EditModeController, itemsListParams: ItemsListParams<*>?) {
        if (itemsListParams == null) {
            log.w("Unable to delete all items: no items list params")
            return
        }
        accessor.access { accessCallbackHolder ->
            val folderManager = dataManager.foldersManager
            val syncingFolder = itemsListParams.accept(
                GetFolderItemsListParamsVisitor(
                    folderManager,
                    accessCallbackHolder
                )
            )
            // A synced folder's letters go to the trash as a whole through the folder editor
            // instead of item by item.
            if (syncingFolder != null && syncingFolder.isSynced) {
                log.i("Delete all for the synced folder")
                dataManager.mailBoxFolderManager.edit(listOf(syncingFolder)).withAccessCallBack(accessCallbackHolder)
                    .withCompleteCallback { onDeleteAllCall(this, it) }.moveToFolder(MailBoxFolder.trashFolderId())
            } else {
                // Takes every loaded item whatever its read state, turning each id into a string
                // for the editor factory.
                val allIds = loadItemsFeature.items
                    .map { it.id.toString() }
                    .toCollection(ArrayList())

                // With an empty list no editor is created and no move is requested.
                if (allIds.isNotEmpty()) {
                    editModeController.createEditorFactory(allIds)
                        .edit(dataManager)
                        .withAccessCallBack(accessCallbackHolder)
                        .moveToFolder(MailBoxFolder.trashFolderId())
                } else {
                    log.i("No items found, nothing to delete")
                }
            }
        }
    }

    /**
     * Reloads by refreshing the login with the current token and a null second argument.
     */
    private fun reloadList() {
        dataManager.refreshLogin(dataManager.currentToken, null)
    }

    companion object {
        /**
         * What the folder callbacks of deleteAll and markAllRead do, for the Java callback shells:
         * the list reloads.
         */
        @JvmStatic
        fun onDeleteAllCall(feature: ItemsActionsFeatureImpl, call: DataManager.Call<*>?) = feature.reloadList()

        /**
         * Behaves like onDeleteAllCall and ignores the call argument.
         */
        @JvmStatic
        fun onMarkAllReadCall(feature: ItemsActionsFeatureImpl, call: DataManager.Call<*>?) = feature.reloadList()
    }
}
