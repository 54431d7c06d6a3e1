/*
 * Drives an authorized WebView from onStart. It first builds the client with a chain of URL
 * handlers and applies the settings from the configuration, title events and the chrome client. It
 * then records analytics and loads the URL with platform parameters once the login's session
 * cookies are in place. The handlers report back through the ResultReceiver callbacks, which close
 * the view, log internal API hits, route portal and universal links, or turn an auth redirect into
 * an AUTHENTICATE message for the context. The same attachReceiver is shared between the chrome
 * client and getAttachReceiver.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.my.mail.R
import org.json.JSONObject
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.AuthMessageCallback
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.Message
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.TrustedUrlHostProvider
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.CookieSanitizeManagerImpl
import ru.pelraro.logic.tls.TlsManager
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.RoutedFrom
import ru.pelraro.ui.webview.attach.WebChromeClientWithAttach
import ru.pelraro.ui.webview.attach.WebViewAttachReceiver
import ru.pelraro.ui.webview.handler.CloseUrlHandler
import ru.pelraro.ui.webview.handler.CustomizableUrlHandler
import ru.pelraro.ui.webview.handler.ExternalDomainUrlHandler
import ru.pelraro.ui.webview.handler.InternalApiUrlHandler
import ru.pelraro.ui.webview.handler.MobileAuthUrlHandler
import ru.pelraro.ui.webview.handler.PortalUrlHandler
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.utils.UriUtils
import ru.pelraro.utils.getQueryParameters
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegateImpl
import ru.pelraro.webcomponent.handler.filter.CustomizableUrlHandlerFilter
import ru.pelraro.webcomponent.handler.filter.DefaultCustomizableUrlHandlerFilter

@LogConfig(logTag = "AuthorizedWebViewPresenterImpl", logLevel = Level.D)
open class AuthorizedWebViewPresenterImpl @JvmOverloads constructor(
    protected val context: Context,
    webViewInteractor: WebViewInteractor,
    protected open val view: AuthorizedWebViewPresenter.View,
    protected val login: String?,
    protected var url: String,
    private val universalLinkManager: UniversalLinkManager,
    private val changeAccount: Boolean = false
) : AuthorizedWebViewPresenter,
    ObservableWebViewClient.Observer,
    CloseUrlHandler.ResultReceiver, InternalApiUrlHandler.ResultReceiver, CustomizableUrlHandler.ResultReceiver,
    MobileAuthUrlHandler.ResultReceiver, PortalUrlHandler.ResultReceiver, UniversalLinkHandler.ResultReceiver {

    protected open val interactor: WebViewInteractor = webViewInteractor

    private val cookieSanitizeManager = CookieSanitizeManagerImpl(context)

    /**
     * This one instance goes to the chrome client and is returned by getAttachReceiver, so both
     * sides work with the same receiver.
     */
    private val attachReceiver = WebViewAttachReceiver()

    /**
     * This reads the configuration again on every call, unlike webViewConfig, which is captured
     * once when the presenter is built.
     */
    private fun isCookieSyncEnabled(): Boolean {
        return ConfigurationRepository.from(context).configuration.webViewConfig.isThirdPartyCookiesEnabled
    }

    private val webViewConfig = ConfigurationRepository.from(context).configuration.webViewConfig

    /**
     * This is set only in init, when the context implements AuthMessageCallback. Otherwise
     * onAuthRedirect builds its bundle but sends nothing.
     */
    private var authCallback: AuthMessageCallback? = null

    private fun createExternalUrlHandler(): UrlHandler {
        // Looks up inner domains by getHandlerKey, which is "default" unless a subclass overrides
        // it. When the key is missing, it falls back to defaultHosts, a single ".*" pattern.
        val domains: List<String>? = webViewConfig.innerDomains[getHandlerKey()]
        return ExternalDomainUrlHandler(domains ?: defaultHosts, CustomTabDelegateImpl(context))
    }

    private fun createWebViewClient(urlHandlers: List<UrlHandler>) = AuthorizedWebViewClient(urlHandlers, Locator.locate(context, TlsManager::class.java))

    init {
        if (context is AuthMessageCallback) {
            authCallback = context
        }
    }

    private fun trackUrlAnalytics(url: String) {
        // An empty URL records no analytics events. A URL can trigger both events when it contains
        // the support URL and also starts with the add-documents URL.
        if (TextUtils.isEmpty(url)) return

        if (url.contains(ConfigurationRepository.from(context).configuration.supportUrl)) {
            MailAppDependencies.analytics(context).onCleanMasterLoading()
        }
        val addDocsUrl = context.getString(R.string.add_documents_url)
        if (url.startsWith(addDocsUrl)) {
            MailAppDependencies.analytics(context).onAddDocumentsLoading()
        }
    }

    /**
     * Runs block straight away when there is no login. With a valid profile, it sets up the
     * session first. With a missing or invalid profile, it shows the not-authorized state, stops
     * loading and never runs block.
     */
    private fun withAccountCookie(block: () -> Unit) {
        val l = login
        if (l != null) {
            val commonDataManager = CommonDataManager.getInstance(context)
            val profile = commonDataManager.findProfileByLogin(l)
            if (profile?.isValid(Authenticator.getAccountManager(context)) == true) {
                if (changeAccount) {
                    commonDataManager.removeProfile(profile)
                }
                if (commonDataManager.isFeatureEnabled(MailFeature.sanitizeCookies, context)) {
                    // Here block runs only inside the completion callback, after the cookies have
                    // been sanitized and applied, so the page load waits for that step.
                    cookieSanitizeManager.sanitizeCookies(l, url) {
                        cookieSanitizeManager.applyCookies(l)
                        block.invoke()
                    }
                } else {
                    profile.setActiveSessionGlobally(context)
                    block.invoke()
                }
            } else {
                view.showNotAuthorized(l)
                view.setLoading(false)
            }
        } else {
            block.invoke()
        }
    }

    /**
     * The provider fills an empty builder with platform query parameters, which are then merged
     * into the given URI.
     */
    protected open fun appendPlatformParams(uri: Uri): Uri {
        val builder = Uri.Builder()
        TrustedUrlHostProvider(context).getPlatformSpecificParams(builder)
        return UriUtils.appendQueryParams(uri, builder.build())
    }

    open fun setupWebView() {
        view.setLoading(true)

        // The configurable handlers come first, then the internal API handler, and the
        // external-domain handler is appended last.
        val handlers = createUrlHandlers().toMutableList()
        handlers.add(InternalApiUrlHandler(this))
        handlers.add(createExternalUrlHandler())

        val client = createWebViewClient(handlers)
        // Registers this presenter so that page events from the client, such as onPageFinished,
        // reach it.
        client.addObserver(this)
        interactor.setWebViewClient(client)

        interactor.enableJavaScript()
        if (webViewConfig.isWebviewDomStorageEnabled) {
            interactor.enableDomStorage()
        }

        if (webViewConfig.isForceDarkModeEnabled) {
            interactor.applyForceDark()
        }

        // The events interface is initialised from the configuration before observeWebEvents
        // subscribes to it.
        interactor.initWebEvents(webViewConfig.mailWebViewEventsConfig)
        observeWebEvents()
        interactor.setMixedContentMode(WebViewInteractor.MixedContentMode.NEVER_ALLOW)
        interactor.setAcceptThirdPartyCookies(isCookieSyncEnabled())
        // Adds the app's part to the user agent the WebView already has, instead of replacing it.
        interactor.userAgent = UserAgentConfigurator.appendUserAgent(interactor.userAgent, context)
        interactor.setWebChromeClient(createChromeClient())
    }

    open fun getHandlerKey(): String = "default"

    protected open fun createUrlHandlerFilter(): CustomizableUrlHandlerFilter {
        return DefaultCustomizableUrlHandlerFilter()
    }

    /**
     * The filter narrows the URL schemes from the configuration before CustomizableUrlHandler
     * receives them. The other four handlers are always included.
     */
    protected open fun createUrlHandlers(): List<UrlHandler> {
        val filteredUrlHandlers = createUrlHandlerFilter().filter(
            ConfigurationRepository.from(context).configuration.webViewConfig.urlSchemesForWebview
        )
        return arrayListOf(
            MobileAuthUrlHandler(this),
            CloseUrlHandler(this),
            CustomizableUrlHandler(filteredUrlHandlers, this),
            PortalUrlHandler(this),
            UniversalLinkHandler(this.universalLinkManager, this)
        )
    }

    protected open fun createChromeClient(): WebChromeClientWithAttach {
        return WebChromeClientWithAttach(attachReceiver, view)
    }

    /**
     * A RuntimeException thrown while the cookies are prepared or the URL is loaded is logged and
     * falls back to openDeeplinkAndFinish.
     */
    protected open fun loadUrlWithCookie() {
        try {
            withAccountCookie {
                interactor.loadUrl(appendPlatformParams(Uri.parse(url)).toString())
            }
        } catch (e: RuntimeException) {
            log.e("Web view init error on load url with cookie", e)
            view.openDeeplinkAndFinish()
        }
    }

    protected open fun observeWebEvents() {
        // The event data is expected to be JSON. For example, {"value":"Inbox"} shows the title
        // "Inbox". Malformed data or a missing "value" is logged, and the title stays as it was.
        interactor.webEventsInterface.subscribe("SET_TITLE") { data: String ->
            try {
                val jsonObject = JSONObject(data)
                view.showTitle(jsonObject.getString("value"))
            } catch (e: Exception) {
                Log.getLog(this).e("cant parse event data $data", e)
            }
        }
    }

    /**
     * Repeats the cookie step and the load without rebuilding the web view setup.
     */
    protected fun reloadUrl() {
        loadUrlWithCookie()
    }

    /**
     * Navigates back in the web view when it can, and closes the view only when there is no
     * history left to go back to.
     */
    override fun onStop() {
        if (!interactor.goBack()) {
            view.close()
        }
    }

    /**
     * Setup has to come before loading so that the client, handlers and settings are in place for
     * the first request.
     */
    override fun onStart() {
        setupWebView()
        trackUrlAnalytics(url)

        loadUrlWithCookie()
    }

    override fun onPageFinished(url: String) {
        val title = interactor.title
        // An empty page title falls back to the app label.
        view.showTitle(if (TextUtils.isEmpty(title)) context.getString(R.string.app_label_mail) else title)
        view.setLoading(false)
    }

    override fun handleNewIntent(intent: Intent) {
        view.openIntent(intent)
    }

    fun onPageStarted(url: String) {

    }

    override fun onReceivedError(url: String?) {

    }

    fun onUrlChanged(url: String) {

    }

    override fun getAttachReceiver(): WebViewAttachReceiver {
        return attachReceiver
    }

    override fun initialize() {

    }

    override fun onClose() {
        view.close()
    }

    override fun onFinish() {

    }

    override fun onInternalApiUrlHandled(url: String) {
        MailAppDependencies.analytics(context).onInternalApiUrlHandled(url)
    }

    override fun onPortalUrlHandled(url: String) {
        val uri = Uri.parse(url)
        val urlWithoutQuery = uri.buildUpon().clearQuery().build().toString()
        MailAppDependencies.analytics(context).onPortalUrlHandled(urlWithoutQuery)
        Portal.router.route(uri, RoutedFrom("WebView", true))
    }

    /**
     * Closes the view, then sends AUTHENTICATE with the login, the DEFAULT account type and the
     * redirect's query map. For example, ...?token=x becomes {token=x} under the sec-step key.
     */
    override fun onAuthRedirect(url: String) {
        onClose()
        val bundle = Bundle()
        bundle.putSerializable("BUNDLE_PARAM_SECSTEP_REDIRECT_PARAMS", HashMap(Uri.parse(url).getQueryParameters()))
        val resultBundle = Bundle()
        resultBundle.putString("authAccount", login)
        resultBundle.putString("mailru_accountType", Authenticator.Type.DEFAULT.toString())
        resultBundle.putBundle("extra_bundle", bundle)
        authCallback?.onMessageHandle(Message(Message.Id.AUTHENTICATE, resultBundle))
    }

    override fun onUniversalLink(url: String) {
        // A link that cannot be resolved is ignored, and the web view stays as it is.
        val reslovedUrl = universalLinkManager.resolveUri(Uri.parse(url)) ?: return
        if (!interactor.goBack()) {
            view.close()
        }
        Portal.router.route(reslovedUrl, RoutedFrom("WebView", true))
    }

    companion object {
        /**
         * A single ".*" pattern, used when the configuration has no inner domains for the handler
         * key.
         */
        private val defaultHosts = listOf(".*")
        private val log = Log.getLog(AuthorizedWebViewPresenterImpl::class.java)
    }
}
