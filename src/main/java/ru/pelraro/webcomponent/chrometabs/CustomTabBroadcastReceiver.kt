package ru.pelraro.webcomponent.chrometabs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the broadcast of a Custom Tab's action (its action string, the tab's url as data) and
 * carries the action out.
 */
class CustomTabBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        val url = intent.dataString
        if (action != null && url != null) {
            CustomTabActionResolver().handleAction(context, action, url)
        }
    }
}
