package ru.pelraro.logic.content

/**
 * Holds the delegate that access errors are reported to from coroutines (the reports switch to the
 * main thread first, as with AccessCallbackHolderWrapper).
 */
class AccessibilityErrorDelegateWrapper(private val delegate: AccessibilityErrorDelegate) {

    fun delegateOf(): AccessibilityErrorDelegate = delegate
}
