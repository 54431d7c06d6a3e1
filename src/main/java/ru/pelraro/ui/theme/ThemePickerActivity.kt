/*
 * Hosts the theme-picker web screen by filling in the creation hooks its Hilt-generated base class
 * declares: one builds the web view interactor and one builds the presenter. The injected cookie
 * kit factory goes into the interactor. The presenter gets this activity, the interactor, the
 * login, the app name from configuration, a feature flag, analytics and a universal link manager.
 * The screen title is fixed to one string resource.
 */
package ru.pelraro.ui.theme

import android.content.Context
import android.webkit.WebView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.ui.webview.ThemePickerPresenter
import ru.pelraro.ui.webview.ThemePickerPresenterImpl
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewInteractorImpl
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "ThemePickerActivity")
class ThemePickerActivity :
    Hilt_ThemePickerActivity(),
    ThemePickerPresenter.View {

    /**
     * Set by Hilt injection; createInteractor reads it, and reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var cookieKitFactory: CookieKitFactory

    override fun createInteractor(webView: WebView?): WebViewInteractor {
        return WebViewInteractorImpl(webView, cookieKitFactory)
    }

    override fun createPresenter(
        context: Context,
        webViewInteractor: WebViewInteractor,
        login: String
    ): ThemePickerPresenter {
        // The app id handed to the presenter is the configuration's appName.
        val appId = ConfigurationRepository.from(applicationContext).getConfiguration().appName
        val analytics = MailAppDependencies.analytics(applicationContext)
        // The activity itself is passed twice in this argument list.
        return ThemePickerPresenterImpl(
            this,
            webViewInteractor,
            this,
            login,
            appId,
            isFeatureEnabled(),
            analytics,
            universalLinkManager
        )
    }

    /**
     * Whatever title is passed in is ignored, so the screen always shows the theme_picker string.
     */
    override fun setTitle(title: String?) {
        super.setTitle(getString(R.string.theme_picker))
    }
}
