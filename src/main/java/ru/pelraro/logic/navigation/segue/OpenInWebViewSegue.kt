/*
 * Opens a URL in the in-app web authentication activity when the openInWebView feature is enabled
 * and one of its configured patterns matches the entire URL. If certificate checking is
 * configured, the WebView is used only when SSLCertificatesManager reports certificates to
 * install. In every other case getPendingAction returns null.
 */
package ru.pelraro.logic.navigation.segue

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

@LogConfig(logTag = "OpenInWebViewSegue")
class OpenInWebViewSegue(private val context: Context) : ContextualSegue(context) {

    companion object {
        private val log = Log.getLog(OpenInWebViewSegue::class.java)
    }

    /**
     * Read once at construction, so later configuration changes do not affect this instance.
     */
    private val config = ConfigurationRepository.from(context).configuration.openInWebViewConfig

    private fun shouldOpenInWebView(url: String): Boolean {
        log.i("Checking should be opened in WebView")
        if (!config.isEnabled) {
            log.i("Feature is disabled")
            return false
        }
        val urls = config.urls
        if (urls.none { it.matcher(url).matches() }) {
            log.i("None of patterns can be applied to given URL")
            return false
        }

        // Here the result depends only on the certificate check; for example, with the feature
        // enabled, a matching URL and nothing to install, the result is false.
        if (config.isCheckCert) {
            val result = Locator.locate(appContext, SSLCertificatesManager::class.java).hasCertificatesToInstall(appContext)
            log.i("Has certificates to install: $result")
            return result
        }
        log.i("Open in WebView")
        return true
    }

    override fun getPendingAction(url: String): NavigatorPendingAction? {
        if (!shouldOpenInWebView(url)) {
            return null
        }
        // The intent is built with appContext, while the pending action receives the constructor
        // context.
        return StartActivityPendingAction(context, BaseWebAuthActivity.createIntent(appContext, url,
                false, "MailApp"))
    }
}
