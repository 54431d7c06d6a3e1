package ru.pelraro.webcomponent.session.provider

/**
 * Gives an authorized web screen the account's session cookies: runs [onSuccess] once they are in
 * the web view's cookie store, [onFail] when the session could not be had.
 */
interface SessionCookieProvider {

    fun runWithSessionCookies(onSuccess: () -> Unit, onFail: () -> Unit)
}
