package ru.pelraro.portal.app.adapter.web.configurator.cookie

/** Makes the cookie setters of the web views: for the current account, or for a given login. */
interface CookieKitFactory {

    fun create(): CookieSetter

    fun create(login: String): CookieSetter
}
