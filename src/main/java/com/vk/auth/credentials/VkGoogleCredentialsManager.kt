/*
 * Connects the app's credential manager interface to Google Play services saved credentials: it
 * loads a login through a fragment, saves one through an activity, and deletes one. Each operation
 * builds a CredentialsClient, starts an asynchronous Task and handles the outcome in its
 * completion listener. Failed save and load tasks go through resolveFail. It either launches the
 * system resolution UI under the caller's request code or passes the error to the fail listener.
 * The host's onActivityResult then receives the resolution result, and
 * extractCredentialsFromActivityResult reads the chosen credential from it.
 */
package com.vk.auth.credentials

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.core.utils.VKCLogger

class VkGoogleCredentialsManager(context: Context) : VkCredentialsManager {

    /**
     * The application context lets delete build a client without needing an activity or fragment.
     */
    private val appContext = context.applicationContext

    // Starts the resolution of a resolvable failure, otherwise reports the task's exception as is
    @Suppress("UNCHECKED_CAST")
    private fun resolveFail(
        task: Task<*>,
        function: (Throwable) -> Unit,
        startFunction: (IntentSender) -> Unit
    ) {
        val e = task.exception
        // Only ResolvableApiException carries an intent to launch; any other failure, including a
        // null exception through the unchecked cast below, goes straight to function.
        if (e is ResolvableApiException) {
            try {
                // If starting the intent sender throws, that throwable goes to function instead of
                // escaping the task listener.
                startFunction.invoke(e.resolution.intentSender)
            } catch (e: Throwable) {
                function.invoke(e)
            }
        } else {
            (function as (Throwable?) -> Unit).invoke(e)
        }
    }

    override fun createLoader(fragment: Fragment): VkCredentialsManager.Loader {
        return FragmentLoader(fragment)
    }

    override fun createSaver(activity: Activity): VkCredentialsManager.Saver {
        return ActivitySaver(activity)
    }

    override fun delete(credentials: VkAuthCredentials) {
        val options = CredentialsOptions.Builder()
            .build()
        val credentialsClient: CredentialsClient = Credentials.getClient(appContext, options)
        // The outcome is only logged in onDeleteComplete, so callers of delete get no success or
        // failure callback.
        credentialsClient.delete(credentials.toGoogleCredentials()).addOnCompleteListener(::onDeleteComplete)
    }

    private fun onDeleteComplete(response: Task<Void>) {
        if (response.isSuccessful) {
            VKCLogger.d("Smart lock: credential deleted")
        } else {
            VKCLogger.e("Smart lock: credential failed to delete", response.exception)
        }
    }

    private inner class ActivitySaver(private val activity: Activity) : VkCredentialsManager.Saver {
        override fun saveCredentials(
            requestCode: Int,
            credentials: VkAuthCredentials,
            successListener: () -> Unit,
            failListener: (Throwable) -> Unit
        ) {
            // forceEnableSaveDialog is set only for saving; load and delete use default options.
            val options = CredentialsOptions.Builder()
                .forceEnableSaveDialog()
                .build()
            val credentialsClient: CredentialsClient = Credentials.getClient(activity, options)
            credentialsClient.save(credentials.toGoogleCredentials()).addOnCompleteListener {
                onSaveComplete(successListener, failListener, requestCode, it)
            }
        }

        private fun onSaveComplete(
            successListener: () -> Unit,
            failListener: (Throwable) -> Unit,
            requestCode: Int,
            response: Task<Void>
        ) {
            if (response.isSuccessful) {
                VKCLogger.d("Smart lock: credential save finished with success")
                successListener.invoke()
            } else {
                // A resolvable failure launches its UI through activity, so the outcome arrives in
                // that activity's onActivityResult with requestCode rather than in
                // successListener.
                resolveFail(response, failListener) {
                    activity.startIntentSenderForResult(it, requestCode, null, 0, 0, 0, null)
                }
            }
        }
    }

    private inner class FragmentLoader(private val fragment: Fragment) : VkCredentialsManager.Loader {
        override fun showCredentialsSelector(
            requestCode: Int,
            credentialsSelectListener: (VkAuthCredentials) -> Unit,
            failListener: (Throwable) -> Unit
        ) {
            val options = CredentialsOptions.Builder()
                .build()
            // requireActivity throws if the fragment is not attached when the selector is
            // requested.
            val credentialsClient: CredentialsClient = Credentials.getClient(fragment.requireActivity(), options)
            // setPasswordLoginSupported(true) asks for password-based credentials, the kind
            // toGoogleCredentials saves.
            credentialsClient.request(
                CredentialRequest.Builder()
                    .setPasswordLoginSupported(true)
                    .build()
            ).addOnCompleteListener {
                onLoadComplete(credentialsSelectListener, failListener, requestCode, it)
            }
        }

        private fun onLoadComplete(
            credentialsSelectListener: (VkAuthCredentials) -> Unit,
            failListener: (Throwable) -> Unit,
            requestCode: Int,
            response: Task<CredentialRequestResponse>
        ) {
            if (response.isSuccessful) {
                // Both non-null assertions assume a successful response always holds a credential;
                // a null one would throw inside the listener.
                val credential = response.result!!.credential!!
                VKCLogger.d("Smart lock: credential load finished with success (${credential.id})")
                credentialsSelectListener.invoke(credential.toAuthCredentials())
            } else {
                VKCLogger.d("Smart lock: credential load failed (${response.exception})")
                resolveFail(response, failListener) {
                    // The result goes to the fragment's onActivityResult with requestCode, where
                    // extractCredentialsFromActivityResult turns the returned intent into
                    // VkAuthCredentials.
                    fragment.startIntentSenderForResult(it, requestCode, null, 0, 0, 0, null)
                }
            }
        }

        override fun extractCredentialsFromActivityResult(data: Intent): VkAuthCredentials? {
            // Returns null when the intent has no Credential under EXTRA_KEY.
            return data.getParcelableExtra<Credential>(Credential.EXTRA_KEY)?.toAuthCredentials()
        }
    }

    companion object {
        private fun VkAuthCredentials.toGoogleCredentials(): Credential {
            return Credential.Builder(username).apply {
                // A null or empty password is left unset, so ("user", "") becomes a credential
                // holding only the id "user".
                if (!password.isNullOrEmpty()) {
                    setPassword(password)
                }
            }.build()
        }

        private fun Credential.toAuthCredentials(): VkAuthCredentials {
            // The credential id becomes the username; password may be null for credentials saved
            // without one.
            return VkAuthCredentials(id, password)
        }
    }

}
