/*
 * Maps each configured permitted cookie to a Cookie of domain and name, reading the repository's
 * configuration on every call instead of caching it.
 */
package ru.pelraro.portal.kit.config

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.app.adapter.web.configurator.cookie.Cookie
import ru.pelraro.portal.app.adapter.web.configurator.cookie.PermittedCookieProvider

class PermittedCookieProviderImpl(private val configRepository: ConfigurationRepository) : PermittedCookieProvider {

    override fun getPermittedCookies(): List<Cookie> {
        return configRepository.configuration.permittedCookies
            .map { Cookie(it.domain, it.cookieName) }
    }
}
