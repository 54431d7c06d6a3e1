package ru.pelraro.portal.app.adapter.web

/**
 * Tells whether a page may be opened inside the portal's own web views.
 */
interface TrustedUrlsResolver {

    fun isTrusted(url: String): Boolean
}
