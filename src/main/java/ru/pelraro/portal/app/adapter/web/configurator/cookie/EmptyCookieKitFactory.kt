package ru.pelraro.portal.app.adapter.web.configurator.cookie

/** Used when the configuration permits no cookies: its setters set none. */
class EmptyCookieKitFactory : CookieKitFactory {

    override fun create(): CookieSetter = EmptyCookieSetter

    override fun create(login: String): CookieSetter = EmptyCookieSetter

    private object EmptyCookieSetter : CookieSetter {

        override fun setCookies() {}

        override fun onBeforeLoad(url: String?) {}

        override fun onPageFinished(url: String?) {}
    }
}
