/*
 * Holds back the activity's auth and sign-up callbacks while a credentials manager saves the
 * login, then replays them once saving ends. onAuth starts a save only when the result carries
 * credentials and a saver exists, and it keeps the result. An onSignUp that arrives meanwhile is
 * buffered. Both save callbacks and onActivityResult with the saving request code call
 * deliverPendingResult. onCreate must run before onAuth so the saver exists, and the pending state
 * goes through the saved Bundle so a recreated activity still delivers it.
 */
package com.vk.auth

import android.content.Intent
import android.os.Bundle
import com.vk.auth.api.models.AuthResult
import com.vk.auth.credentials.VkCredentialsManager
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.SignUpData
import com.vk.superapp.core.utils.VKCLogger

class CredentialsActivitySaverDelegate(
    private val activity: DefaultAuthActivity
) {

    /**
     * Null when AuthLibBridge offers no credentials manager; then every onAuth goes straight to
     * the activity.
     */
    private var saver: VkCredentialsManager.Saver? = null

    /**
     * While true, onAuth calls are dropped and onSignUp calls are buffered.
     */
    private var savingStarted = false
    private var pendingAuthResult: AuthResult? = null
    private var pendingUserId = 0L
    private var pendingSignUpData: SignUpData? = null

    // Hands the results held back while credentials were being saved over to the activity
    private fun deliverPendingResult() {
        pendingAuthResult?.let { activity.onAuth(it) }
        // Auth is delivered before sign-up, whichever arrived first.
        pendingSignUpData?.let { activity.onSignUp(pendingUserId, it) }
        savingStarted = false
        pendingAuthResult = null
        pendingUserId = 0L
        pendingSignUpData = null
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Other request codes are ignored.
            SAVING_CREDENTIALS_REQUEST_CODE -> deliverPendingResult()
        }
    }

    fun onAuth(authResult: AuthResult) {
        // A second auth result during a save is discarded, not queued.
        if (savingStarted) return

        // The local copy lets the smart cast work on the mutable property.
        val saver = saver
        val authCredentials = authResult.authCredentials

        if (authCredentials != null && saver != null) {
            savingStarted = true
            pendingAuthResult = authResult
            // Both success and error release the held results, so a failed save still completes
            // the login.
            saver.saveCredentials(SAVING_CREDENTIALS_REQUEST_CODE, authCredentials, {
                deliverPendingResult()
            }, {
                VKCLogger.e(it)
                deliverPendingResult()
            })
        } else {
            activity.onAuth(authResult)
        }
    }

    fun onCreate(savedState: Bundle?) {
        saver = AuthLibBridge.getCredentialsManager()?.createSaver(activity)

        // With a null savedState every field falls back to its idle default.
        savingStarted = savedState?.getBoolean(KEY_SAVING_STARTED) ?: false
        pendingAuthResult = savedState?.getParcelable(KEY_AUTH_RESULT)
        pendingUserId = savedState?.getLong(KEY_USER_ID) ?: 0L
        pendingSignUpData = savedState?.getParcelable(KEY_SIGN_UP_DATA)
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_SAVING_STARTED, savingStarted)
        outState.putParcelable(KEY_AUTH_RESULT, pendingAuthResult)
        outState.putLong(KEY_USER_ID, pendingUserId)
        outState.putParcelable(KEY_SIGN_UP_DATA, pendingSignUpData)
    }

    fun onSignUp(userId: Long, signUpData: SignUpData) {
        if (savingStarted) {
            pendingUserId = userId
            pendingSignUpData = signUpData
        } else {
            activity.onSignUp(userId, signUpData)
            // Also clears any sign-up left buffered from an earlier save.
            this.pendingSignUpData = null
            pendingUserId = 0L
        }
    }

    companion object {
        private const val SAVING_CREDENTIALS_REQUEST_CODE = 13573

        private const val KEY_SAVING_STARTED = "CredentialsActivitySaverDelegate_savingStarted"
        private const val KEY_AUTH_RESULT = "CredentialsActivitySaverDelegate_authResult"
        private const val KEY_USER_ID = "CredentialsActivitySaverDelegate_userId"
        private const val KEY_SIGN_UP_DATA = "CredentialsActivitySaverDelegate_signUpData"
    }
}
