package ru.pelraro.webcomponent.utils

/**
 * The address of the page that explains how to update WebView.
 */
interface WebViewLinkProvider {

    fun getLink(): String
}
