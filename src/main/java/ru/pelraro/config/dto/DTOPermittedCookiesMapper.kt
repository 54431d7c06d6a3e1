/*
 * Turns each permitted cookie entry into a PermittedCookie of cookie name and domain, in input
 * order. The result is a new ArrayList that the caller may change.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPermittedCookiesMapper :
    DTOMapper<List<DTOConfiguration.Config.PermittedCookies>, MutableList<Configuration.PermittedCookie>> {

    override fun map(from: List<DTOConfiguration.Config.PermittedCookies>): MutableList<Configuration.PermittedCookie> =
        from.mapTo(ArrayList()) { Configuration.PermittedCookie(it.cookieName, it.domain) }
}
