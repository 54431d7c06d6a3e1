/*
 * Callback with a single hook that implementers receive when an account is canceled.
 */
package ru.pelraro.ui

interface AccountCanceledListener {
    fun onAccountCanceled()
}
