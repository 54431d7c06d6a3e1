package com.vk.oauth

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * The base of a service's sign-in screen: it opens the service's authorize page in the browser,
 * and the service's redirect (to this activity) ends it with the answer: RESULT_OK with the
 * redirect's "code" and "state" when there is a code, RESULT_CANCELED otherwise.
 */
abstract class OAuthBrowserActivity : Activity() {

    /** The authorize page this activity opens. */
    protected abstract fun authorizeUri(): Uri

    private var browserOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        browserOpened = savedInstanceState?.getBoolean(KEY_BROWSER_OPENED) ?: false
        if (handleRedirect(intent)) return
        if (!browserOpened) {
            browserOpened = true
            try {
                startActivity(Intent(Intent.ACTION_VIEW, authorizeUri()))
            } catch (e: ActivityNotFoundException) {
                finishWith(Activity.RESULT_CANCELED, null)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleRedirect(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_BROWSER_OPENED, browserOpened)
    }

    /** Ends the sign-in when [intent] is the service's redirect; false when it is not. */
    private fun handleRedirect(intent: Intent?): Boolean {
        val data = intent?.data ?: return false
        val code = data.getQueryParameter(KEY_CODE)
        if (code.isNullOrEmpty()) {
            finishWith(Activity.RESULT_CANCELED, null)
        } else {
            finishWith(
                Activity.RESULT_OK,
                Intent().putExtra(KEY_CODE, code).putExtra(KEY_STATE, data.getQueryParameter(KEY_STATE))
            )
        }
        return true
    }

    private fun finishWith(resultCode: Int, data: Intent?) {
        setResult(resultCode, data)
        finish()
    }

    companion object {
        /** The extra of the authorization code in the answer. */
        const val KEY_CODE = "code"

        /** The extra of the state the page was opened with, in the answer. */
        const val KEY_STATE = "state"

        private const val KEY_BROWSER_OPENED = "browser_opened"
    }
}
