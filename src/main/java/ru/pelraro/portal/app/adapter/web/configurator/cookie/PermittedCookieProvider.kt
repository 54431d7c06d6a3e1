package ru.pelraro.portal.app.adapter.web.configurator.cookie

/** The cookies the configuration lets the cookie setters put into the web views. */
interface PermittedCookieProvider {

    fun getPermittedCookies(): List<Cookie>
}
