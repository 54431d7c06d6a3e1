/*
 * Authorized web view activity base whose every new-window request opens a
 * MessageAuthorizedWebViewActivity.
 */
package ru.pelraro.ui.webview

import android.content.Intent

abstract class AbstractMultipleWindowAuthorizedWebViewActivity<P : MultipleWebViewPresenter, I : WebViewInteractor> :
    AbstractAuthorizedWebViewActivity<P, I>(), MultipleWebViewPresenter.View {

    /**
     * The intent carries none of the params as extras.
     */
    override fun openNewWindow(params: MultipleWebViewPresenter.OpenNewWindowParams) {
        startActivity(Intent(this, MessageAuthorizedWebViewActivity::class.java))
    }
}
