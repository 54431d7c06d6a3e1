/*
 * Receives the three outcomes that FingerPrintAuthCallback forwards from system fingerprint
 * authentication.
 */
package ru.pelraro.pin

interface FingerprintAuthListener {

    fun onSuccess()

    fun onLockedOut()

    fun onFailed()
}
