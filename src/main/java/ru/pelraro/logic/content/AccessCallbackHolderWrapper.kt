/*
 * Forwards access-failure notifications to the wrapped AccessCallBackHolder, switching every call
 * onto the Main dispatcher so callers on any dispatcher can report failures. Each method suspends
 * until the holder's notify call returns. The auth-denied path also chooses which profile to
 * report, and it may reset the current context first.
 */
package ru.pelraro.logic.content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.data.entities.MailBoxFolder

class AccessCallbackHolderWrapper(val holder: AccessCallBackHolder) {

    suspend fun onPermissionDenied(permissions: List<Permission>?) {
        withContext(Dispatchers.Main) {
            holder.notifyPermissionDenied(permissions)
        }
    }

    suspend fun onFolderAccessDenied(folder: MailBoxFolder?) {
        withContext(Dispatchers.Main) {
            holder.notifyFolderAccessDenied(folder)
        }
    }

    suspend fun onAuthAccessDenied(dataManager: DataManager, e: AuthAccess.AuthAccessException) {
        withContext(Dispatchers.Main) {
            val boxLogin = e.login
            // A null login reports the current profile, which may itself be null; a login matching
            // the current profile's login resets the context; any other login is looked up through
            // the data manager.
            val profile = if (boxLogin == null)
                dataManager.currentContext.profile
            else {
                val current = dataManager.currentContext.profile
                // The denied login belongs to the current profile: reset the current context
                if (current != null && current.login == boxLogin) {
                    dataManager.currentContext.reset()
                    // This returns the profile reference read before reset(), so the holder still
                    // gets the profile whose login was denied.
                    current
                } else
                    dataManager.findProfileByLogin(boxLogin)
            }
            holder.notifyAuthAccessDenied(profile)
        }
    }

    suspend fun onCannotResolveFolder(unresolvedFolderId: Long) {
        withContext(Dispatchers.Main) {
            holder.notifyCannotResolveFolder(unresolvedFolderId)
        }
    }

    suspend fun onActivityNotResumed() {
        withContext(Dispatchers.Main) {
            holder.notifyActivityNotResumed()
        }
    }

    suspend fun onAccesibilityException() {
        withContext(Dispatchers.Main) {
            holder.notifyAccessibilityException()
        }
    }
}
