/*
 * Drives fingerprint unlock for an activity. checkPermissionAndStart either requests the
 * fingerprint permission or starts listening, and onRequestPermissionsResult resumes that path
 * after the dialog. Listening runs only when fingerprints are enrolled: it shows the finger view
 * and starts authentication with a callback whose outcomes reach the listener passed to
 * setAuthListener. The finger view is found inside the container given to setFingerButton, so
 * every view change does nothing until a container is set.
 */
package ru.pelraro.pin

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

class FingerprintImpl {
    private var fingerButton: View? = null
    private val fingerprintHelper = FingerprintHelper()
    private val authCallback = FingerPrintAuthCallback()

    private fun startListening(activity: Activity) {
        if (FingerprintHelper.isHardwareSupported(activity)) {
            showFingerButton(activity)
            fingerprintHelper.startAuthentication(activity, authCallback)
        }
    }

    fun onTooManyAttempts(activity: Activity) {
        // Hides the finger view, if the container holds one, before showing the message.
        fingerButton?.findViewById<View>(R.id.fingerprint)
            ?.let { finger ->
                finger.visibility = View.GONE
            }

        showSnackbar(activity, activity.getString(R.string.fingerprint_to_many_attempts))
    }

    protected fun showFingerButton(activity: Activity) {
        fingerButton?.findViewById<View>(R.id.fingerprint)
            ?.let { finger ->
                finger.visibility = View.VISIBLE
                finger.setOnClickListener(FingerprintClickListener(this, activity))
            }
    }

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Listening starts only for the fingerprint request code with the first result granted. A
        // denied request, or a cancelled one with empty results, changes nothing.
        if (requestCode == RequestCode.GET_FINGERPRINT_PERMISSION.code && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            startListening(activity)
        }
    }

    fun setFingerButton(fingerButton: View?) {
        this.fingerButton = fingerButton
    }

    fun setAuthListener(listener: FingerprintAuthListener?) {
        authCallback.setAuthListener(listener)
    }

    fun showSnackbar(activity: Activity, message: String) {
        val view = activity.window.decorView.findViewById<View>(android.R.id.content)
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
        snackbar.show()
    }

    fun checkPermissionAndStart(activity: Activity) {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.USE_FINGERPRINT
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startListening(activity)
        } else {
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.USE_FINGERPRINT),
                RequestCode.GET_FINGERPRINT_PERMISSION.code
            )
        }
    }

    fun stopListening() {
        fingerprintHelper.cancelAuthentication()
    }

    companion object {
        /** The finger button's click: tells the user to touch the sensor and starts listening. */
        @JvmStatic
        fun onFingerButtonClick(fingerprint: FingerprintImpl, activity: Activity, view: View) {
            // The hint is shown before the permission check, so it appears even when permission is
            // then requested or no fingerprint is enrolled.
            fingerprint.showSnackbar(activity, activity.resources.getString(R.string.pin_fingerptint_sensor))
            fingerprint.checkPermissionAndStart(activity)
        }
    }
}
