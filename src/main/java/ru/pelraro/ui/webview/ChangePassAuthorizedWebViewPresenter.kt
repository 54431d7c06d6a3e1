package ru.pelraro.ui.webview

/**
 * The change-password page: its screen reports to its caller whether the password was changed.
 */
interface ChangePassAuthorizedWebViewPresenter : AuthorizedWebViewPresenter {

    interface View : AuthorizedWebViewPresenter.View {
        fun setResultCode(resultCode: Int)
    }
}
