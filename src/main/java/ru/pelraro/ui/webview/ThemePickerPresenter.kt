package ru.pelraro.ui.webview

/**
 * The theme picker's page: an authorized web view whose page reports the theme the user picks.
 */
interface ThemePickerPresenter : AuthorizedWebViewPresenter {

    interface View : AuthorizedWebViewPresenter.View
}
