package ru.pelraro.portal.app.adapter.web

import android.app.PendingIntent
import android.content.Context
import android.net.Uri

import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity

class WebViewOnlyComponent(context: Context) : BrowserComponent(context) {
    companion object {
        private const val WEB_VIEW_COMPONENT_NAME = "WebView"
        private const val PARAMETER_OPTIONS = "webview_options"

        /**
         * The "url" and "appId" keys must match the names BrowserComponent reads; for options "a"
         * and "b", webview_options holds "a,b", and with no options the parameter is left out.
         */
        fun buildUri(url: String, appId: String, vararg webviewOptions: String): Uri {
            val builder = Uri.Builder()
                .scheme("portal")
                .authority(WEB_VIEW_COMPONENT_NAME)
                .appendQueryParameter("url", url)
                .appendQueryParameter("appId", appId)

            if (webviewOptions.isNotEmpty()) {
                builder.appendQueryParameter(PARAMETER_OPTIONS, webviewOptions.joinToString(","))
            }
            return builder.build()
        }

    }

    override fun getComponentName() = WEB_VIEW_COMPONENT_NAME

    override fun createFallbackIntent(uri: Uri): PendingIntent? {
        val appId = getAppId(uri)
        val targetUrl = getTargetUrl(uri)
        val options = getWebViewOptions(uri)
        // false marks the launch as untrusted, where BrowserComponent's trusted path passes true.
        val intent = BaseWebAuthActivity.createIntent(getContext(), targetUrl, false, appId, options)
        return PendingIntentCreator.getActivityPendingIntent(
            getContext(),
            0,
            intent,
            PendingIntentUtils.getFlags(false)
        )
    }

    override fun getWebViewOptions(uri: Uri): List<String> {
        val optionsString = uri.getQueryParameter(PARAMETER_OPTIONS)
        if (optionsString != null) {
            // An option that contains a comma comes back as two options, and an empty value gives
            // a list holding one empty string.
            return optionsString.split(",")
        }
        return emptyList()
    }

    override fun openFallback(uri: Uri) {
        val appId = getAppId(uri)
        val targetUrl = getTargetUrl(uri)
        val options = getWebViewOptions(uri)
        BaseWebAuthActivity.startUntrusted(getContext(), targetUrl, appId, options)
    }
}
