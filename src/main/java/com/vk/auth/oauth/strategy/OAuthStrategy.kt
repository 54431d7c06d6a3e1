package com.vk.auth.oauth.strategy

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/** How one outside service's sign-in runs in an activity, and where its answer goes. */
interface OAuthStrategy {

    /** Starts the service's sign-in over [activity] with the service's start [args]. */
    fun startOAuth(activity: Activity, args: Bundle?)

    /** The service answered with an authorization [code] (and the PKCE verifier it was asked with). */
    fun onSuccess(code: String, codeVerifier: String?)

    /** The sign-in failed; [message] says why, for the user. */
    fun onError(message: String)

    /** Takes the result of an activity the sign-in started; true when it was this sign-in's. */
    fun onResultOAuth(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
