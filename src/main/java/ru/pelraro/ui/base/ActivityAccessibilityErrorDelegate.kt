package ru.pelraro.ui.base

import java.lang.ref.WeakReference
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission

/**
 * A screen's answer to an operation that could not get access: each failure goes to the screen's
 * processor for it (sign-in, locked folder, permission, accessibility, unknown folder), which
 * retries or cancels the operation once the problem is resolved. The view is held weakly: once
 * the screen is gone, nothing is resolved and the operation is denied.
 */
class ActivityAccessibilityErrorDelegate(
    private val accessProcessor: CompositeAccessProcessor,
    private val view: WeakReference<BaseContract.BaseView>
) : AccessibilityErrorDelegate {

    private fun deniedWithoutView(callback: AccessCallBack?): Boolean {
        if (view.get() != null) {
            return false
        }
        callback?.onAccessDenied()
        return true
    }

    override fun onAccessibilityException(callback: AccessCallBack) {
        if (!deniedWithoutView(callback)) {
            accessProcessor.onAccessibilityException(callback)
        }
    }

    /** Nothing runs behind a screen that is not in front: the operation is denied. */
    override fun onActivityNotResumed(callback: AccessCallBack) {
        callback.onAccessDenied()
    }

    override fun onAuthAccessDenied(callback: AccessCallBack, profile: MailboxProfile?) {
        if (!deniedWithoutView(callback)) {
            accessProcessor.onAuthAccessDenied(callback, profile)
        }
    }

    override fun onCannotResolveFolder(callback: AccessCallBack, folderId: Long) {
        if (!deniedWithoutView(callback)) {
            accessProcessor.onCannotResolveFolder(folderId)
            callback.onAccessDenied()
        }
    }

    /** The data is not loaded yet: the operation is denied, the caller may ask again later. */
    override fun onDataManagerNotReady(callback: AccessCallBack, dataManager: DataManager) {
        callback.onAccessDenied()
    }

    override fun onFolderAccessDenied(callback: AccessCallBack, folder: MailBoxFolder?) {
        if (!deniedWithoutView(callback)) {
            accessProcessor.onFolderAccessDenied(callback, folder)
        }
    }

    override fun onPermissionDenied(callback: AccessCallBack, permissions: List<Permission>) {
        if (!deniedWithoutView(callback)) {
            accessProcessor.onPermissionDenied(callback, permissions)
        }
    }
}
