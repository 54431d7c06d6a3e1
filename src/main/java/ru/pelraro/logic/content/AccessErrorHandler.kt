package ru.pelraro.logic.content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.logic.content.impl.FolderResolveException

/**
 * Turns an access failure thrown by an interactor's action into the matching callback of the
 * screen (permission, folder, auth, unresolved folder, paused activity). Any other exception is
 * not handled and the caller rethrows it.
 */
class AccessErrorHandler(
    private val dataManager: DataManager,
    private val callback: AccessCallbackHolderWrapper,
    private val analytics: MailAppAnalytics
) : AccessErrorExceptionHandler {

    override fun handleException(e: Throwable): Boolean {
        if (e !is AccessibilityException) {
            return false
        }
        if (e is AuthAccess.AuthAccessException && e.login == null) {
            // The screen is then told about the current profile instead.
            analytics.accessErrorProfileNull()
        }
        GlobalScope.launch(Dispatchers.Main) {
            when (e) {
                is PermissionAccess.PermissionException -> callback.onPermissionDenied(e.permissions)
                is FolderAccess.FolderAccessException -> callback.onFolderAccessDenied(e.folder)
                is AuthAccess.AuthAccessException -> callback.onAuthAccessDenied(dataManager, e)
                is FolderResolveException -> callback.onCannotResolveFolder(e.folderId)
                is ActivityAccess.NotResumedException -> callback.onActivityNotResumed()
                else -> callback.onAccesibilityException()
            }
        }
        return true
    }
}
