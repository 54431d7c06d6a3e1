/*
 * Keeps a callback and a data manager, and on invoke passes both to the delegate's
 * onDataManagerNotReady in that order.
 */
package ru.pelraro.logic.content

private class AccessibilityErrorDelegateWrapperOnDataManagerNotReady1(
    private val accessCallBack: AccessCallBack,
    private val dataManager: DataManager
) : Function1<AccessibilityErrorDelegate, Unit> {
    override fun invoke(delegate: AccessibilityErrorDelegate) =
        delegate.onDataManagerNotReady(accessCallBack, dataManager)
}
