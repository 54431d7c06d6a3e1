/*
 * Turns CustomTabData into a PendingIntent chosen by its action string. Copy becomes a broadcast
 * to RedirectReceiver, open and share become an activity launch of RedirectActivity, and any other
 * action yields null. Both paths put the action under EXTRA_CUSTOM_TAB_ACTION and use
 * data.hashCode() as the request code. They use the no-argument intent builders, so no random
 * action, notification id or navigation type is set.
 */
package ru.pelraro.util.push.router.mapper

import android.app.PendingIntent
import android.content.Context
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.webcomponent.chrometabs.CustomTabData

class CustomTabMapper(context: Context) : BaseMapper<CustomTabData>(context) {

    private fun getBackgroundPendingIntent(data: CustomTabData): PendingIntent? {
        val intent = getBackgroundPushIntent().apply {
            putExtra(EXTRA_CUSTOM_TAB_ACTION, data.action)
        }
        // The intent has no action set, so two requests differ only by extras, which PendingIntent
        // matching ignores; data.hashCode() as request code is what keeps different data apart.
        return PendingIntentCreator.getBroadcastPendingIntent(
                context,
                data.hashCode(),
                intent,
                PendingIntentUtils.getFlags(true)
        )
    }

    private fun getUiPendingIntent(data: CustomTabData): PendingIntent? {
        val intent = getUiPushIntent().apply {
            putExtra(EXTRA_CUSTOM_TAB_ACTION, data.action)
        }
        // The activity path keys on the same hashCode, but broadcast and activity PendingIntents
        // are separate kinds and never match each other.
        return PendingIntentCreator.getActivityPendingIntent(
                context,
                data.hashCode(),
                intent,
                PendingIntentUtils.getFlags(true)
        )
    }

    // Copy is handled in the background; open and share need the UI
    override fun map(data: CustomTabData): PendingIntent? = when (data.action) {
        "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_copy" -> getBackgroundPendingIntent(data)
        "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_open",
        "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_share" -> getUiPendingIntent(data)
        else -> null
    }

    companion object {

        const val EXTRA_CUSTOM_TAB_ACTION = "extra_custom_tab_action"
    }
}
