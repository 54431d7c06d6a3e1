/*
 * Forwards system fingerprint callbacks to an optional listener: a match calls onSuccess, a
 * rejected finger calls onFailed and the lockout error calls onLockedOut.
 */
package ru.pelraro.pin

import android.annotation.SuppressLint
import android.hardware.fingerprint.FingerprintManager

@SuppressLint("NewApi")
internal class FingerPrintAuthCallback : FingerprintManager.AuthenticationCallback() {
    private var listener: FingerprintAuthListener? = null

    fun setAuthListener(authListener: FingerprintAuthListener?) {
        this.listener = authListener
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Other error codes are dropped, and while no listener is set nothing is called.
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
            listener?.onLockedOut()
        }
    }

    override fun onAuthenticationFailed() {
        listener?.onFailed()
    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
        listener?.onSuccess()
    }
}
