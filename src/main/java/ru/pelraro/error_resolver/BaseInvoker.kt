/*
 * Declares the access contract: an action receiving an AccessibilityHolder, with optional
 * cancellation and access-denied callbacks.
 */
package ru.pelraro.error_resolver

internal interface BaseInvoker {
    fun access(
        onCancelled: (() -> Boolean)? = null,
        onAccessDenied: (() -> Unit)? = null,
        action: (AccessibilityHolder) -> Unit
    )
}
