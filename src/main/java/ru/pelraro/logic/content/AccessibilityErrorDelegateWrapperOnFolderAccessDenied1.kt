/*
 * Pairs a callback with a mailbox folder, and invoking it with a delegate reports that folder
 * through the delegate's onFolderAccessDenied.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailBoxFolder

private class AccessibilityErrorDelegateWrapperOnFolderAccessDenied1(
    private val callback: AccessCallBack,
    private val folder: MailBoxFolder
) : Function1<AccessibilityErrorDelegate, Unit> {
    override fun invoke(errorDelegate: AccessibilityErrorDelegate) {
        errorDelegate.onFolderAccessDenied(callback, folder)
    }
}
