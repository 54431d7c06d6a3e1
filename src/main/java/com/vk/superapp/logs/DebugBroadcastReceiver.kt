/*
 * Opens the debug logs screen when a matching dialer secret-code broadcast arrives.
 */
package com.vk.superapp.logs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Открывает экран отладочных логов по секретному коду, составленному из id приложения и "725"
 */
class DebugBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action.equals("android.provider.Telephony.SECRET_CODE", false)) {
            val uri = intent.data
            // The host must equal the integer resource com_vk_sdk_AppId, looked up by name at
            // runtime, followed by 725. For example, an id of 123 requires host 123725.
            if (uri != null && uri.host?.equals("${context.resources.getInteger(context.resources.getIdentifier("com_vk_sdk_AppId", "integer", context.packageName))}725") == true) {
                val logsIntent = Intent(context, SuperappDebugLogsActivity::class.java)
                // The activity is started from a receiver context rather than an Activity, so it
                // needs a new task.
                logsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(logsIntent)
            }
        }
    }

    companion object
}
