package ru.pelraro.webcomponent.chrometabs

/**
 * Opens a url outside the app's web view, in a custom tab.
 */
interface CustomTabDelegate {
    fun openUrl(url: String)
}
