package ru.pelraro.logic.plates

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.safeutils.PackageManagerUtil

/**
 * Lets a custom plate show only while each of its buttons can carry its click to the target: a
 * button that launches an intent needs an activity on the device that takes the intent (a click
 * on one that none takes would only be reported as a wrong plate intent). Buttons that run an
 * action or open a link, and buttons without a payload, always can.
 */
class TransportRule(private val customInfo: CustomPlateInfo?) : ShowRule {

    override fun shouldShow(context: Context): Boolean {
        val info = customInfo ?: return true
        return listOfNotNull(info.primaryButton, info.secondaryButton, info.closeButton)
            .mapNotNull { it.payload?.intentInfo }
            .all { canResolve(context, buildIntent(it)) }
    }

    override fun onEvent(event: EventsAcceptor.Event) {
    }

    /**
     * The intent as the plate's click builds it; a component without a package is one of the
     * app's own.
     */
    private fun buildIntent(info: CustomPlateInfo.ButtonPayload.IntentInfo): Intent {
        val intent = Intent(info.action)
        if (!info.uri.isNullOrEmpty()) {
            intent.data = Uri.parse(info.uri)
        }
        if (!info.category.isNullOrEmpty()) {
            intent.addCategory(info.category)
        }
        if (!info.type.isNullOrEmpty()) {
            intent.type = info.type
        }
        if (!info.componentClassName.isNullOrEmpty()) {
            val packageName = if (info.componentPackage.isNullOrEmpty()) "com.my.mail" else info.componentPackage
            intent.component = ComponentName(packageName, info.componentClassName)
        }
        return intent
    }

    private fun canResolve(context: Context, intent: Intent): Boolean =
        !PackageManagerUtil.from(context)
            .queryIntentActivities(intent, 0)
            .withDefault(emptyList<ResolveInfo>())
            .getResult()
            .isEmpty()

    override fun toString(): String = "TransportRule"
}
