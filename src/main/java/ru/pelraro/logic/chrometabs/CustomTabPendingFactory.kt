/*
 * Builds the pending intent that a custom tab fires for an action. When the router flag is set,
 * the data is mapped by CustomTabMapper. Otherwise, a broadcast to CustomTabBroadcastReceiver
 * carries only the action.
 */
package ru.pelraro.logic.chrometabs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.util.push.router.mapper.CustomTabMapper
import ru.pelraro.webcomponent.chrometabs.CustomTabBroadcastReceiver
import ru.pelraro.webcomponent.chrometabs.CustomTabData
import ru.pelraro.webcomponent.chrometabs.PendingIntentFactory

class CustomTabPendingFactory(val context: Context, private val isRouterEnabled: Boolean) : PendingIntentFactory {

    /**
     * Created on first use, so create never builds the mapper while the router flag is off.
     */
    val mapper: CustomTabMapper by lazy { CustomTabMapper(context) }

    override fun create(data: CustomTabData): PendingIntent? {
        return if (isRouterEnabled) {
            mapper.map(data)
        } else {
            createBroadcastIntent(context, data.action)
        }
    }

    private fun createBroadcastIntent(context: Context, action: String): PendingIntent? {
        val intent = Intent(context.applicationContext, CustomTabBroadcastReceiver::class.java)
        intent.action = action
        intent.setPackage(context.packageName)
        // The same request code, 0, is used for every action, and the flags come from
        // PendingIntentUtils with true passed.
        return PendingIntentCreator.getBroadcastPendingIntent(context.applicationContext, 0, intent, PendingIntentUtils.getFlags(true))
    }
}
