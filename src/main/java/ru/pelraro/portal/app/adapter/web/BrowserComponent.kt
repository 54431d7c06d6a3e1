/*
 * Routes portal URIs that carry a target URL in the "url" query parameter and an app id in
 * "appId". Both openUri and createPendingIntent first ask the TrustedUrlsResolver registered under
 * "PortalApp" whether the target is trusted. Trusted targets open in BaseWebAuthActivity with the
 * subclass's WebView options, and all others go to the subclass's fallback. Subclasses supply the
 * component name, the fallback for untrusted targets and the parsing of options.
 */
package ru.pelraro.portal.app.adapter.web

import android.app.PendingIntent
import android.content.Context
import android.net.Uri

import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.BaseRouterComponent
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity

abstract class BrowserComponent(private val context: Context) : BaseRouterComponent() {

    companion object {
        private const val PARAMETER_URL = "url"
        private const val PARAMETER_APP_ID = "appId"
    }

    override fun createPendingIntent(uri: Uri): PendingIntent? {
        val targetUrl = getTargetUrl(uri)
        if (isTrustedUrl(targetUrl)) {
            val appId = getAppId(uri)
            val options = getWebViewOptions(uri)
            // true is passed on the trusted path, while WebViewOnlyComponent's fallback makes the
            // same call with false.
            val intent = BaseWebAuthActivity.createIntent(context, targetUrl, true, appId, options)
            return PendingIntentCreator.getActivityPendingIntent(
                context,
                0,
                intent,
                PendingIntentUtils.getFlags(false)
            )
        } else {
            return createFallbackIntent(uri)
        }
    }

    protected abstract fun createFallbackIntent(uri: Uri): PendingIntent?

    override fun openUri(uri: Uri) {
        val targetUrl = getTargetUrl(uri)
        if (isTrustedUrl(targetUrl)) {
            val appId = getAppId(uri)
            val options = getWebViewOptions(uri)
            BaseWebAuthActivity.startTrusted(context, targetUrl, appId, options)
        } else {
            openFallback(uri)
        }
    }

    protected abstract fun openFallback(uri: Uri)

    /**
     * A missing parameter becomes an empty string rather than null.
     */
    protected fun getAppId(uri: Uri): String = uri.getQueryParameter(PARAMETER_APP_ID).orEmpty()
    protected fun getTargetUrl(uri: Uri): String = uri.getQueryParameter(PARAMETER_URL).orEmpty()
    protected abstract fun getWebViewOptions(uri: Uri): List<String>
    protected fun getContext(): Context = context
    /**
     * Trust is always checked in the "PortalApp" locator, not in the locator for the URI's appId.
     */
    private fun isTrustedUrl(url: String) = Portal.getLocator("PortalApp")
        .locate(TrustedUrlsResolver::class.java)
        .isTrusted(url)
}
