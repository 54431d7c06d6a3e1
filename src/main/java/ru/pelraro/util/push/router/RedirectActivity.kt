package ru.pelraro.util.push.router

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Receives the taps on notifications that lead to a screen: the intent is handled and the redirect
 * started, then this screen, which shows nothing, closes.
 */
class RedirectActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity already handled its intent.
        if (savedInstanceState == null) {
            RedirectReceiver.createRouteHandler(this).handle(intent)
        }
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        RedirectReceiver.createRouteHandler(this).handle(intent)
        finish()
    }
}
