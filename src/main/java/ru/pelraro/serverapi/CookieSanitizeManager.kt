package ru.pelraro.serverapi

/**
 * Keeps the WebView cookies of an account to the ones the server cleared for a page.
 */
interface CookieSanitizeManager {
    fun applyCookies(login: String)

    fun sanitizeCookies(login: String, page: String, callback: () -> Unit)
}
