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

    private var expectedState: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        browserOpened = savedInstanceState?.getBoolean(KEY_BROWSER_OPENED) ?: false
        expectedState = savedInstanceState?.getString(KEY_EXPECTED_STATE)
        if (handleRedirect(intent)) return
        if (!browserOpened) {
            browserOpened = true
            val uri = authorizeUri()
            expectedState = uri.getQueryParameter(KEY_STATE)
            try {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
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
        outState.putString(KEY_EXPECTED_STATE, expectedState)
    }

    /** Ends the sign-in when [intent] is the service's redirect; false when it is not. */
    private fun handleRedirect(intent: Intent?): Boolean {
        val data = intent?.data ?: return false
        val code = data.getQueryParameter(KEY_CODE)
        val state = data.getQueryParameter(KEY_STATE)
        if (code.isNullOrEmpty() || !browserOpened || state != expectedState) {
            finishWith(Activity.RESULT_CANCELED, null)
        } else {
            finishWith(
                Activity.RESULT_OK,
                Intent().putExtra(KEY_CODE, code).putExtra(KEY_STATE, state)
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

        private const val KEY_EXPECTED_STATE = "expected_state"
    }
}
