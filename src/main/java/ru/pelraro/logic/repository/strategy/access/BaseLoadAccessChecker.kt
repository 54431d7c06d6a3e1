/*
 * Each access check builds a fresh PendingAccessChecker and runs its check. The checker's folder
 * resolver looks folders up through the data manager's folders manager, using the given holder and
 * profile. Subclasses may override checkContainer to act on that checker before the check runs;
 * here it does nothing.
 */
package ru.pelraro.logic.repository.strategy.access

import android.content.Context
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.PendingAccessChecker

open class BaseLoadAccessChecker<ID>(private val context: Context, private val dataManager: DataManager) : LoadAccessChecker<ID> {
    private fun createChecker(accessHolder: AccessCallBackHolder, profile: MailboxProfile?): PendingAccessChecker {
        return PendingAccessChecker(context, dataManager.mailboxContext, dataManager, PendingAccessChecker.FolderResolver {
            dataManager.foldersManager.getFolderForProfile(accessHolder, it, profile)
        })
    }

    open fun checkContainer(accessChecker: PendingAccessChecker, containerId: ID) {}

    @Throws(AccessibilityException::class)
    override fun checkAccess(accessHolder: AccessCallBackHolder, profile: MailboxProfile?) {
        createChecker(accessHolder, profile).checkAccess()
    }

    @Throws(AccessibilityException::class)
    override fun checkAccessToContainer(accessHolder: AccessCallBackHolder, profile: MailboxProfile?, containerId: ID) {
        val accessChecker = createChecker(accessHolder, profile)
        // checkContainer runs on the new checker before checkAccess, so anything a subclass sets
        // on it is in place when the check throws or passes.
        checkContainer(accessChecker, containerId)
        accessChecker.checkAccess()
    }
}
