/*
 * Binds a callback and a mailbox profile, then on invoke hands both to the given delegate's
 * onAuthAccessDenied and returns Unit.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailboxProfile

private class AccessibilityErrorDelegateWrapperOnAuthAccessDenied1(
    private val callback: AccessCallBack,
    private val profile: MailboxProfile
) : Function1<AccessibilityErrorDelegate, Unit> {
    override fun invoke(errorDelegate: AccessibilityErrorDelegate) {
        errorDelegate.onAuthAccessDenied(callback, profile)
    }
}
