/*
 * Captures a callback and a list of permissions, and hands both to onPermissionDenied on whichever
 * delegate it is invoked with.
 */
package ru.pelraro.logic.content

private class AccessibilityErrorDelegateWrapperOnPermissionDenied1(
    private val accessCallBack: AccessCallBack,
    private val permissions: List<Permission>
) : Function1<AccessibilityErrorDelegate, Unit> {
    override fun invoke(delegate: AccessibilityErrorDelegate) =
        delegate.onPermissionDenied(accessCallBack, permissions)
}
