/*
 * Declares an empty marker interface; BaseInvoker.access passes an instance of it to its action.
 */
package ru.pelraro.error_resolver

interface AccessibilityHolder
