package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.PendingAccessChecker

/**
 * Makes the access check a list runs before it acts on its folder: the data manager is ready, the
 * account is signed in, and the context's folder resolves and is unlocked.
 */
class AccessCheckerFactory(private val context: Context, private val dataManager: DataManager) {

    fun create(mailboxContext: MailboxContext, folderResolver: PendingAccessChecker.FolderResolver): AccessChecker =
        AccessChecker(
            PendingAccessChecker(context, mailboxContext, dataManager, folderResolver)
                .withFolderAccessCheck(mailboxContext.folderId)
        )

    class AccessChecker(private val checker: PendingAccessChecker) {

        /** Throws the first failed check; the caller's action goes on only when this returns. */
        @Throws(AccessibilityException::class)
        fun doAfterAccess() {
            checker.checkAccess()
        }
    }
}
