package ru.pelraro.ui.webview

import android.content.Context
import com.my.mail.R
import ru.pelraro.webcomponent.utils.WebViewLinkProvider

/**
 * The help page on updating WebView, from the app's resources.
 */
class WebViewLinkProviderImpl(private val context: Context) : WebViewLinkProvider {

    override fun getLink(): String = context.getString(R.string.webview_update_help_url)
}
