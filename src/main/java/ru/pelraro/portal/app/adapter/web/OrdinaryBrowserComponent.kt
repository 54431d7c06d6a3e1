/*
 * Component registered as "Browser" that sends untrusted targets to a custom tab instead of the
 * in-app web screen. Both the pending intent and the direct open build a CustomTab for the same
 * target URL with FLAG_ACTIVITY_NEW_TASK. That flag lets the launch start from the stored context
 * even when it is not an Activity.
 */
package ru.pelraro.portal.app.adapter.web

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.webcomponent.chrometabs.CustomTab

class OrdinaryBrowserComponent(context: Context) : BrowserComponent(context) {
    companion object {
        private const val BROWSER_COMPONENT_NAME = "Browser"
    }

    override fun getComponentName() = BROWSER_COMPONENT_NAME

    override fun createFallbackIntent(uri: Uri): PendingIntent? {
        val url = getTargetUrl(uri)
        val intent = CustomTab(url)
            .setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .createIntent(getContext())

        return PendingIntentCreator.getActivityPendingIntent(
            getContext(),
            0,
            intent,
            PendingIntentUtils.getFlags(false)
        )
    }

    override fun openFallback(uri: Uri) {
        val targetUrl = getTargetUrl(uri)
        openInCustomTab(targetUrl)
    }

    private fun openInCustomTab(httpUrl: String) {
        CustomTab(httpUrl)
            .setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .open(getContext())
    }

    /**
     * No options are read from the URI, so trusted targets open in BaseWebAuthActivity with an
     * empty option list.
     */
    override fun getWebViewOptions(uri: Uri): List<String> = emptyList()
}
