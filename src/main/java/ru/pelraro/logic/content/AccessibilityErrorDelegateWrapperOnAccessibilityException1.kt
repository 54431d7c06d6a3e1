/*
 * Captures an access callback and, when invoked with a delegate, forwards it to that delegate's
 * onAccessibilityException handler.
 */
package ru.pelraro.logic.content

private class AccessibilityErrorDelegateWrapperOnAccessibilityException1(
    private val accessCallBack: AccessCallBack
) : Function1<AccessibilityErrorDelegate, Unit> {
    override fun invoke(delegate: AccessibilityErrorDelegate) =
        delegate.onAccessibilityException(accessCallBack)
}
