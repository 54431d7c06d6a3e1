/*
 * Holds an access callback and, once given a delegate, passes it to that delegate's
 * onActivityNotResumed handler.
 */
package ru.pelraro.logic.content

private class AccessibilityErrorDelegateWrapperOnActivityNotResumed1(
    private val accessCallBack: AccessCallBack
) : Function1<AccessibilityErrorDelegate, Unit> {
    override fun invoke(delegate: AccessibilityErrorDelegate) =
        delegate.onActivityNotResumed(accessCallBack)
}
