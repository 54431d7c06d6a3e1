/*
 * Builds the click listeners for the quick actions on mail rows in search results. Each create
 * method returns a listener that captures the mail id, and the folder id where one is given, and
 * calls a private handler on click. Most handlers log the request, start a SearchResultAction on
 * the fragment manager and report an analytics id taken from QuickActionInfoFactory. Flag and read
 * clicks instead add a MarkCompleteDialog built for the mail, and archive clicks report nothing.
 * The companion holds the shared logger and static wrappers that forward to the instance handlers.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.FolderMatcher
import ru.pelraro.ui.dialogs.MarkCompleteDialog
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.quickactions.QuickActionInfoFactory
import ru.pelraro.ui.quickactions.QuickActionInfoImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SearchResultMailActionsFactory")
class SearchResultMailActionsFactory(private val fragmentManager: FragmentManager, private val context: Context) : MailsActionsFactory {

    /**
     * The ids are fixed when the row binds the listener, so a later folder change for the mail is
     * not seen by this click.
     */
    override fun createMoveAction(mailId: String, currentFolderId: Long): View.OnClickListener {
        return View.OnClickListener { view -> handleMoveToFolderClick(mailId, currentFolderId, this, view) }
    }

    /**
     * The mail id is not used; a click only logs through the companion's onDisableClick.
     */
    override fun createDisableAction(mailId: String): View.OnClickListener {
        return View.OnClickListener { view -> onDisableClick(view) }
    }

    override fun createMarkAction(markMethod: MarkOperation, mailId: String): View.OnClickListener {
        return View.OnClickListener { view -> handleFlagClick(mailId, this, markMethod, view) }
    }

    override fun createSecondaryMarkAction(markMethod: MarkOperation, mailId: String): View.OnClickListener {
        return View.OnClickListener { view -> handleReadClick(mailId, this, markMethod, view) }
    }

    /**
     * Whether the mail is deleted or moved to the trash is decided at click time from the folder
     * id captured here.
     */
    override fun createTrashAction(mailId: String, currentFolderId: Long): View.OnClickListener {
        return View.OnClickListener { view -> handleDeleteOrTrashClick(currentFolderId, this, mailId, view) }
    }

    override fun createOptionAction(mailId: String): View.OnClickListener {
        return View.OnClickListener { view -> onOptionsClick(view) }
    }

    override fun createArchiveAction(mailId: String, currentFolderId: Long): View.OnClickListener {
        return View.OnClickListener { view -> archiveMail(mailId, currentFolderId, this, view) }
    }

    override fun createNoSpamAction(mailId: String): View.OnClickListener {
        return View.OnClickListener { view -> handleUnspamClick(mailId, this, view) }
    }

    override fun createSpamAction(mailId: String): View.OnClickListener {
        return View.OnClickListener { view -> handleSpamClick(mailId, this, view) }
    }

    /**
     * The analytics id is sent only when the spam info is a QuickActionInfoImpl; for any other
     * type the as? cast gives null and reportQuickAction sends nothing.
     */
    private fun handleSpamClick(mailId: String, factory: SearchResultMailActionsFactory, view: View) {
        log.i("Move to spam requested for $mailId")
        SearchResultAction.Spam(mailId).start(fragmentManager)
        reportQuickAction((QuickActionInfoFactory(context).create().getSpamInfo() as? QuickActionInfoImpl)?.analyticId)
    }

    /**
     * A folder id that FolderMatcher.isTrash accepts leads to Delete; any other id leads to
     * MoveToTrash with that id as the source folder.
     */
    private fun handleDeleteOrTrashClick(folderId: Long, factory: SearchResultMailActionsFactory, mailId: String, view: View) {
        // Mails already in the trash are deleted for good
        if (FolderMatcher.isTrash(folderId)) {
            deleteMail(mailId)
        } else {
            moveMailToTrash(mailId, folderId)
        }
    }

    private fun deleteMail(mailId: String) {
        log.i("Deletion requested for $mailId")
        SearchResultAction.Delete(mailId).start(fragmentManager)
        // Deletion and move-to-trash both report the delete info, so analytics cannot tell the two
        // apart.
        reportQuickAction((QuickActionInfoFactory(context).create().getDeleteInfo() as? QuickActionInfoImpl)?.analyticId)
    }

    private fun moveMailToTrash(mailId: String, folderId: Long) {
        log.i("Movement to bin requested for $mailId")
        SearchResultAction.MoveToTrash(mailId, folderId).start(fragmentManager)
        // The source folder id goes into the action along with the mail id.
        reportQuickAction((QuickActionInfoFactory(context).create().getDeleteInfo() as? QuickActionInfoImpl)?.analyticId)
    }

    /**
     * A null label sends nothing; a non-null label goes to onQuickActionClick of the app analytics
     * for this context.
     */
    private fun reportQuickAction(analyticsLabel: String?) {
        analyticsLabel?.let {
            MailAppDependencies.analytics(context)
                    .onQuickActionClick(analyticsLabel)
        }
    }

    /**
     * Unlike the other handlers that start a SearchResultAction, archiving reports no quick-action
     * analytics.
     */
    private fun archiveMail(mailId: String, folderId: Long, factory: SearchResultMailActionsFactory, view: View) {
        log.i("Archiving requested for $mailId")
        SearchResultAction.Archive(mailId, folderId).start(fragmentManager)
    }

    /**
     * Each call makes a new EditOperationContextImpl, so every dialog gets its own edit context.
     */
    private fun createMailsEditorFactory(mailId: String): EditorFactory.MailsEditorFactory {
        return EditorFactory.MailsEditorFactory(mailId, EditOperationContextImpl())
    }

    /**
     * The mark is carried out by the dialog, which is added under the tag
     * "SearchResultActionDialogTag"; commitAllowingStateLoss lets the transaction commit even
     * after the fragment manager has saved its state.
     */
    private fun handleFlagClick(mailId: String, factory: SearchResultMailActionsFactory, operation: MarkOperation, view: View) {
        log.i("Flag action requested for " + mailId)
        val dialog = MarkCompleteDialog.newInstance(factory.createMailsEditorFactory(mailId), operation)
        factory.fragmentManager.beginTransaction()
            .add(dialog, "SearchResultActionDialogTag")
                .commitAllowingStateLoss()
        // Operations are compared by nameForLogger: one that matches FLAG_SET is reported as a
        // flag, and every other operation, such as an unflag, is reported as an unflag.
        val label = if (operation.nameForLogger == MarkOperation.FLAG_SET.nameForLogger) {
            QuickActionInfoFactory(factory.context).create().getFlagInfo()
        } else {
            QuickActionInfoFactory(factory.context).create().getUnflagInfo()
        }
        reportQuickAction((label as? QuickActionInfoImpl)?.analyticId)
    }

    private fun handleMoveToFolderClick(mailId: String, folderId: Long, factory: SearchResultMailActionsFactory, view: View) {
        log.i("Move to folder requested for $mailId")
        SearchResultAction.MoveToFolder(mailId, folderId).start(fragmentManager)
        reportQuickAction((QuickActionInfoFactory(factory.context).create().getMoveInfo() as? QuickActionInfoImpl)?.analyticId)
    }

    private fun handleUnspamClick(mailId: String, factory: SearchResultMailActionsFactory, view: View) {
        log.i("Move from spam requested for $mailId")
        SearchResultAction.UnSpam(mailId).start(fragmentManager)
        reportQuickAction((QuickActionInfoFactory(factory.context).create().getUnspamInfo() as? QuickActionInfoImpl)?.analyticId)
    }

    /**
     * Works like handleFlagClick, with the same dialog tag, but reports read or unread analytics.
     */
    private fun handleReadClick(mailId: String, factory: SearchResultMailActionsFactory, operation: MarkOperation, view: View) {
        log.i("Read action requested for $mailId")
        val dialog = MarkCompleteDialog.newInstance(factory.createMailsEditorFactory(mailId), operation)
        factory.fragmentManager.beginTransaction()
            .add(dialog, "SearchResultActionDialogTag")
                .commitAllowingStateLoss()
        // UNREAD_UNSET is reported through the read info; any other operation is reported through
        // the unread info.
        val label = if (operation.nameForLogger == MarkOperation.UNREAD_UNSET.nameForLogger) {
            QuickActionInfoFactory(factory.context).create().getReadInfo()
        } else {
            QuickActionInfoFactory(factory.context).create().getUnreadInfo()
        }
        reportQuickAction((label as? QuickActionInfoImpl)?.analyticId)
    }

    /**
     * The logger is shared by every instance and by the static wrappers.
     */
    companion object {
        private val log = Log.getLog(SearchResultMailActionsFactory::class.java)

        // The click handlers under the names that the listener classes call.
        @JvmStatic
        fun onDisableClick(view: View) {
            log.i("Disable action not available for SearchResultMailActionsFactory")
        }

        @JvmStatic
        fun onOptionsClick(view: View) {
            log.i("Options action not available for SearchResultMailActionsFactory")
        }

        /**
         * Each wrapper calls the private handler on the given factory, so the fragment manager and
         * context used are those of that factory.
         */
        @JvmStatic
        fun onSpamClick(mailId: String, factory: SearchResultMailActionsFactory, view: View) = factory.handleSpamClick(mailId, factory, view)

        @JvmStatic
        fun onUnspamClick(mailId: String, factory: SearchResultMailActionsFactory, view: View) = factory.handleUnspamClick(mailId, factory, view)

        @JvmStatic
        fun onDeleteOrTrashClick(folderId: Long, factory: SearchResultMailActionsFactory, mailId: String, view: View) =
            factory.handleDeleteOrTrashClick(folderId, factory, mailId, view)

        @JvmStatic
        fun onMoveToFolderClick(mailId: String, folderId: Long, factory: SearchResultMailActionsFactory, view: View) =
            factory.handleMoveToFolderClick(mailId, folderId, factory, view)

        @JvmStatic
        fun onArchiveClick(mailId: String, folderId: Long, factory: SearchResultMailActionsFactory, view: View) =
            factory.archiveMail(mailId, folderId, factory, view)

        @JvmStatic
        fun onReadClick(mailId: String, factory: SearchResultMailActionsFactory, operation: MarkOperation, view: View) =
            factory.handleReadClick(mailId, factory, operation, view)

        @JvmStatic
        fun onFlagClick(mailId: String, factory: SearchResultMailActionsFactory, operation: MarkOperation, view: View) =
            factory.handleFlagClick(mailId, factory, operation, view)
    }

}
