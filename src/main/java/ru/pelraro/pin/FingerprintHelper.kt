/*
 * Starts and cancels system fingerprint authentication and checks whether fingerprints can be
 * used. Each start creates a fresh CancellationSignal, which is kept until cancelAuthentication
 * cancels and drops it.
 */
package ru.pelraro.pin

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import ru.pelraro.utils.safeutils.BaseRequestImpl

class FingerprintHelper {
    private var cancellationSignal: CancellationSignal? = null

    @SuppressLint("NewApi", "MissingPermission")
    fun startAuthentication(context: Context, authenticationCallback: FingerprintManager.AuthenticationCallback) {
        // Replaces any earlier signal reference, so only the latest session can be cancelled
        // through this object.
        cancellationSignal = CancellationSignal()
        // Passes no crypto object, no flags and a null handler, so the outcome reaches only the
        // given callback.
        requireFingerprintManager(context).authenticate(null, cancellationSignal, 0, authenticationCallback, null)
    }

    @SuppressLint("NewApi")
    fun cancelAuthentication() {
        cancellationSignal?.cancel()
        cancellationSignal = null
    }

    companion object {

        @SuppressLint("NewApi")
        private fun requireFingerprintManager(context: Context): FingerprintManager {
            return context.getSystemService(FingerprintManager::class.java)
        }

        @JvmStatic
        @SuppressLint("NewApi", "MissingPermission")
        fun isHardwareSupported(context: Context): Boolean {
            val request = object : BaseRequestImpl<Boolean, Context>(context) {
                override fun performRequest(v: Context): Boolean {
                    return requireFingerprintManager(context).hasEnrolledFingerprints()
                }
            }
            return request.withDefault(false).result
        }
    }
}
