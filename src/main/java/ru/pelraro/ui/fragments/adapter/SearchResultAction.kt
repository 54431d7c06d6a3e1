/*
 * Describes a one-mail action chosen from search results as a serializable sealed hierarchy. start
 * shows an ActionTargetDialog built from the action. execute forwards to the matching
 * ActionLauncher method, giving it a fresh editor factory for the mail id and an undo-string
 * provider. Each subclass's companion initializer adds its request code to the shared requestCodes
 * set. Because a companion initializes only when its class is initialized, the set holds just the
 * codes of subclasses already loaded.
 */
package ru.pelraro.ui.fragments.adapter

import androidx.fragment.app.FragmentManager
import java.io.Serializable
import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.ActionTargetDialog
import ru.pelraro.ui.fragments.mailbox.ActionLauncher
import ru.pelraro.ui.fragments.mailbox.MailsUndoStringProvider
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider

sealed class SearchResultAction : Serializable {
    /**
     * Builds a new factory and edit context on every call, so repeated executions share no editing
     * state.
     */
    protected fun createEditorFactory(mailId: String): EditorFactory = EditorFactory.MailsEditorFactory(mailId, EditOperationContextImpl())

    protected fun createUndoStringProvider(): UndoStringProvider = MailsUndoStringProvider(1)

    abstract fun execute(actionLauncher: ActionLauncher)

    /**
     * commitAllowingStateLoss avoids the exception after the host's state is saved, but the dialog
     * may then be missing when that state is restored.
     */
    fun start(fragmentManager: FragmentManager) {
        ActionTargetDialog.newInstance(this)
                .let { fragmentManager.beginTransaction().add(it, "ExternalSearchActionTargetDialog").commitAllowingStateLoss() }
    }

    /**
     * The trash, move and archive actions carry a folder id. The spam, unspam and delete actions
     * carry only the mail id.
     */
    data class MoveToTrash(val mailId: String, val folderId: Long) : SearchResultAction() {
        override fun execute(actionLauncher: ActionLauncher) {
            actionLauncher.moveToTrash(folderId, createEditorFactory(mailId), createUndoStringProvider())
        }

        companion object {
            init {
                // Runs once, when MoveToTrash's companion initializes, not when requestCodes is
                // first read.
                requestCodes.add(RequestCode.REMOVE_MAIL.id())
            }
        }
    }

    data class MoveToFolder(val mailId: String, val folderId: Long) : SearchResultAction() {
        override fun execute(actionLauncher: ActionLauncher) {
            actionLauncher.moveToFolder(folderId, createEditorFactory(mailId), createUndoStringProvider())
        }

        companion object {
            init {
                requestCodes.add(RequestCode.MOVE_MAIL.id())
            }
        }
    }

    data class Archive(val mailId: String, val folderId: Long) : SearchResultAction() {
        override fun execute(actionLauncher: ActionLauncher) {
            actionLauncher.archive(folderId, createEditorFactory(mailId), createUndoStringProvider())
        }

        companion object {
            init {
                requestCodes.add(RequestCode.ARCHIVE_MAIL.id())
            }
        }
    }

    data class UnSpam(val mailId: String) : SearchResultAction() {
        override fun execute(actionLauncher: ActionLauncher) {
            actionLauncher.unspam(createEditorFactory(mailId), createUndoStringProvider())
        }

        companion object {
            init {
                requestCodes.add(RequestCode.UNSPAM_MAIL.id())
            }
        }
    }

    data class Spam(val mailId: String) : SearchResultAction() {
        override fun execute(actionLauncher: ActionLauncher) {
            actionLauncher.spam(createEditorFactory(mailId), createUndoStringProvider())
        }

        companion object {
            init {
                requestCodes.add(RequestCode.SPAM_MAIL.id())
            }
        }
    }

    data class Delete(val mailId: String) : SearchResultAction() {
        override fun execute(actionLauncher: ActionLauncher) {
            actionLauncher.delete(createEditorFactory(mailId), createUndoStringProvider())
        }

        companion object {
            init {
                // Delete registers REMOVE_FROM_TRASH_MAIL, while MoveToTrash registers
                // REMOVE_MAIL.
                requestCodes.add(RequestCode.REMOVE_FROM_TRASH_MAIL.id())
            }
        }
    }

    companion object {
        /**
         * Ignores repeated codes, keeps insertion order and has no synchronization.
         */
        val requestCodes = mutableSetOf<Int>()
    }
}
