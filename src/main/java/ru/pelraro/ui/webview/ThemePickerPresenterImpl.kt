package ru.pelraro.ui.webview

import android.content.Context
import org.json.JSONObject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Opens the theme picker's page for [login]. The page's "THEME_SELECTED" event carries the picked
 * theme in "value", which goes to analytics; whether the screen shows its progress bar is sent
 * once when the page starts.
 */
@LogConfig(logTag = "ThemePickerPresenterImpl")
class ThemePickerPresenterImpl(
    context: Context,
    webViewInteractor: WebViewInteractor,
    view: ThemePickerPresenter.View,
    login: String?,
    url: String,
    private val isFeatureEnabled: Boolean,
    private val analytics: MailAppAnalytics,
    universalLinkManager: UniversalLinkManager
) : AuthorizedWebViewPresenterImpl(context, webViewInteractor, view, login, url, universalLinkManager),
    ThemePickerPresenter {

    override fun onStart() {
        analytics.sendThemeEnabled(isFeatureEnabled)
        super.onStart()
    }

    override fun observeWebEvents() {
        super.observeWebEvents()
        interactor.webEventsInterface.subscribe("THEME_SELECTED") { data: String ->
            try {
                analytics.onThemeSelected(JSONObject(data).getString("value"))
            } catch (e: Exception) {
                LOG.e("cant parse event data $data", e)
            }
        }
    }

    companion object {
        private val LOG = Log.getLog(ThemePickerPresenterImpl::class.java)
    }
}
