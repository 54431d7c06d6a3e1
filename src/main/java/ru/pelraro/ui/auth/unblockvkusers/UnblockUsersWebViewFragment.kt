/*
 * A fragment that loads the fail URL passed to newInstance into a JavaScript-enabled WebView and
 * watches its navigation. A link to VK ID's account page with an id parameter and the
 * password-change fragment is not loaded; it is handed to the helper's openVkChangePassword
 * instead. The helper is taken from the hosting activity, as a RestoreVkEmailHelperHolder, when
 * the view is created and cleared when the view is destroyed. onViewCreated finds the WebView
 * first, because the load and client steps use the lateinit field.
 */
package ru.pelraro.ui.auth.unblockvkusers

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelperHolder
import ru.pelraro.utils.CastUtils

class UnblockUsersWebViewFragment : Fragment() {
    companion object {
        fun newInstance(failUrl: String): UnblockUsersWebViewFragment {
            val args = Bundle()
            args.putString(failUrlKey, failUrl)

            val fragment = UnblockUsersWebViewFragment()
            fragment.arguments = args
            return fragment
        }

        private const val failUrlKey = "FAIL_URL_KEY"
    }

    private lateinit var webView: WebView

    private var restoreHelper: RestoreVkEmailHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The host activity is expected to be a RestoreVkEmailHelperHolder; the helper is taken
        // from it on every view creation.
        restoreHelper = CastUtils.checkedCastTo(activity,
                RestoreVkEmailHelperHolder::class.java).restoreVkEmailHelper
        return inflater.inflate(R.layout.your_vk_email_account_is_blocked_webview, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()

        // After this, the WebView client's calls through restoreHelper?. do nothing.
        restoreHelper = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initWebView(view)
        loadFailUrl()
        setupWebViewClient()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(view: View) {
        webView = view.findViewById(R.id.your_vk_email_is_blocked_webview)
        webView.run {
            settings.javaScriptEnabled = true
        }
    }

    private fun loadFailUrl() {
        // A missing fail URL leaves the WebView empty.
        val failUrl = arguments?.getString(failUrlKey)
        if (failUrl != null) {
            webView.loadUrl(failUrl)
        }
    }

    private fun setupWebViewClient() {
        webView.webViewClient = object : WebViewClient() {
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val uri = Uri.parse(url)
                val path = uri?.path
                val host = uri?.host
                val queryParameter = uri?.getQueryParameter("id")
                if (host == "id.vk.com" && path == "/account/" && queryParameter != null) {
                    val fullUrl = uri.toString()
                    val startFragmentIdIndex = fullUrl.indexOf('#')
                    if (startFragmentIdIndex != -1) {
                        // The substring keeps the '#', and the match must be exact, so
                        // "#/password-change/x" is not handed over.
                        val fragment = fullUrl.substring(startFragmentIdIndex)

                        if (fragment == "#/password-change") {
                            restoreHelper?.openVkChangePassword()
                            // Returning true stops the WebView from loading the URL. Any URL that
                            // doesn't match falls through to false and loads normally.
                            return true
                        }
                    }
                }

                return false
            }
        }
    }
}
