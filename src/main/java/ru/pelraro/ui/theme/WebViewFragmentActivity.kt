package ru.pelraro.ui.theme

import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter
import ru.pelraro.ui.webview.WebViewInteractor

/**
 * An authorized web view screen whose title goes through [setTitle], so that a screen can keep its
 * own title instead of the one the page reports.
 */
abstract class WebViewFragmentActivity<P : AuthorizedWebViewPresenter, I : WebViewInteractor> :
    AbstractAuthorizedWebViewActivity<P, I>() {

    open fun setTitle(title: String?) {
        supportActionBar?.title = title
    }

    override fun showTitle(title: String?) {
        setTitle(title)
    }
}
