/*
 * Stores a callback and the id of a folder that could not be resolved, and forwards both to
 * onCannotResolveFolder when invoked.
 */
package ru.pelraro.logic.content

private class AccessibilityErrorDelegateWrapperOnCannotResolveFolder1(
    private val accessCallBack: AccessCallBack,
    private val unresolvedFolderId: Long
) : Function1<AccessibilityErrorDelegate, Unit> {
    override fun invoke(delegate: AccessibilityErrorDelegate) =
        delegate.onCannotResolveFolder(accessCallBack, unresolvedFolderId)
}
