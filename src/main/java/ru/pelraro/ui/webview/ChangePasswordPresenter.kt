package ru.pelraro.ui.webview

import android.app.Activity
import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.universallink.UniversalLinkManager

/**
 * Opens the change-password page. The page opens the close url once the password is changed: that
 * is reported to analytics and as RESULT_OK to the caller before the screen closes.
 */
class ChangePasswordPresenter(
    context: Context,
    webViewInteractor: WebViewInteractor,
    override val view: ChangePassAuthorizedWebViewPresenter.View,
    login: String?,
    url: String,
    universalLinkManager: UniversalLinkManager
) : AuthorizedWebViewPresenterImpl(context, webViewInteractor, view, login, url, universalLinkManager),
    ChangePassAuthorizedWebViewPresenter {

    override fun onClose() {
        MailAppDependencies.analytics(context).onChangePasswordSuccess()
        view.setResultCode(Activity.RESULT_OK)
        super.onClose()
    }
}
