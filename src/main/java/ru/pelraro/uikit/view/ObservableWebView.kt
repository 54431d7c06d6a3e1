package ru.pelraro.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A web view whose creation the app observes: each instance reports itself to the callback
 * installed at start.
 */
open class ObservableWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    init {
        callback?.onWebViewCreated(this)
    }

    interface Callback {
        fun onWebViewCreated(webView: WebView)
    }

    companion object {
        @Volatile
        private var callback: Callback? = null

        @JvmStatic
        fun install(callback: Callback) {
            this.callback = callback
        }
    }
}
