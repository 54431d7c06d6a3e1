/*
 * Builds a MessageAuthorizedWebViewPresenterImpl, giving it the injected MessageContainer so the
 * presenter can take the pending new-window message, plus the inherited link manager and
 * account-change flag.
 */
package ru.pelraro.ui.webview

import android.content.Context
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MessageAuthorizedWebViewActivity: Hilt_MessageAuthorizedWebViewActivity() {
    @Inject
    lateinit var messageContainer: MessageContainer

    override fun createPresenter(
        context: Context,
        webViewInteractor: WebViewInteractor,
        login: String?
    ): AuthorizedWebViewPresenter {
        return MessageAuthorizedWebViewPresenterImpl(context, webViewInteractor, this, login,
            universalLinkManager,
            shouldChangeAccount(),
            messageContainer,
        )
    }
}
