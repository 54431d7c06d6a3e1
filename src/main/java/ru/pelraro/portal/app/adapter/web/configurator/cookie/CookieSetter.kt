package ru.pelraro.portal.app.adapter.web.configurator.cookie

/**
 * Puts the cookies that the configuration permits into the web views' cookie store, for one
 * account: at once, and around each page load.
 */
interface CookieSetter {

    fun setCookies()

    fun onBeforeLoad(url: String?)

    fun onPageFinished(url: String?)
}
