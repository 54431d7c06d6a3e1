/*
 * Adds fingerprint unlock to the PIN check screen. A FingerprintImpl helper has this fragment as
 * its listener between attach and detach. On each resume it starts listening after a permission
 * check, and on pause it stops. A recognised finger takes the same success path as a correct PIN.
 * Failures and lockouts clear any PIN error and pass the feedback to the helper.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.view.View

import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ValidatePinFingerFragment")
class ValidatePinFingerFragment : ValidatePinFragment(), FingerprintAuthListener {
    private val fingerprint = FingerprintImpl()

    /**
     * Grants access and closes the activity with RESULT_OK, with no PIN check.
     */
    override fun onSuccess() {
        finishWithSuccess()
    }

    override fun onLockedOut() {
        errorReporter.hide()
        fingerprint.onTooManyAttempts(requireActivity())
    }

    override fun onFailed() {
        errorReporter.hide()
        fingerprint.showSnackbar(requireActivity(), resources.getString(R.string.pin_fingerptint_auth_fail))

        analytics().pinEnterActionFailed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fingerprint.setAuthListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        fingerprint.setAuthListener(null)
    }

    override fun onPause() {
        super.onPause()
        fingerprint.stopListening()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        fingerprint.onRequestPermissionsResult(requireActivity(), requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        fingerprint.checkPermissionAndStart(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fingerprint.setFingerButton(view.findViewById<View>(R.id.fingerprint_button))
    }
}
