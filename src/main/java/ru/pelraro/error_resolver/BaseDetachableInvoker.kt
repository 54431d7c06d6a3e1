/*
 * Joins BaseInvoker, Detachable and OnTopStateListener into one internal interface without adding
 * members.
 */
package ru.pelraro.error_resolver

import ru.pelraro.utils.lifecycle.OnTopStateListener

internal interface BaseDetachableInvoker : BaseInvoker, Detachable, OnTopStateListener
