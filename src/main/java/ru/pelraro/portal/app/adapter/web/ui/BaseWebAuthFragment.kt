package ru.pelraro.portal.app.adapter.web.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.web.wrapper.BaseWebViewWrapper
import ru.pelraro.portal.app.adapter.web.wrapper.WrapperFactoryCreator
import ru.pelraro.webcomponent.configurator.UserAgentConfigurator
import ru.pelraro.webcomponent.configurator.UserAgentConfiguratorImpl

/**
 * Shows a portal web app's page in a web view set up for that app (its user agent, JavaScript and
 * DOM storage). A trusted page also gets third-party cookies, which the portal's sign-in needs.
 */
open class BaseWebAuthFragment : Fragment() {

    private var wrapper: BaseWebViewWrapper? = null
    private var userAgentConfigurator: UserAgentConfigurator? = null

    /**
     * The page is loaded on a fresh start only; after recreation the web view is new and empty, so
     * it is loaded again then as well.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val webView = WebView(requireContext())
        val configurator = UserAgentConfiguratorImpl(webView)
        userAgentConfigurator = configurator
        configurator.configure()
        wrapper = WrapperFactoryCreator.createFactory(args.getString(ARG_APP_ID).orEmpty())
            .createWrapper(webView, configurator)
            .apply {
                enableJavaScript()
                enableDomStorage()
                setAcceptThirdPartyCookies(args.getBoolean(ARG_TRUSTED, true))
                loadUrl(args.getString(ARG_URL).orEmpty())
            }
        return webView
    }

    override fun onDestroyView() {
        userAgentConfigurator?.release()
        userAgentConfigurator = null
        wrapper = null
        super.onDestroyView()
    }

    /**
     * @return true when the page went back in its own history, so the screen stays.
     */
    fun onBackPressed(): Boolean = wrapper?.goBack() ?: false

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_APP_ID = "app_id"
        private const val ARG_TRUSTED = "trusted"

        /**
         * A tab app's own pages are trusted.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(url: String, appId: String, trusted: Boolean = true): BaseWebAuthFragment =
            BaseWebAuthFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_URL, url)
                    putString(ARG_APP_ID, appId)
                    putBoolean(ARG_TRUSTED, trusted)
                }
            }
    }
}
