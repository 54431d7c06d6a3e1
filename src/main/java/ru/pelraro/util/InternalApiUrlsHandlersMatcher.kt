/*
 * Returns the configured internal API handler whose key exactly equals the given key. A blank key
 * or no match returns null, and the first matching entry wins.
 */
package ru.pelraro.util

import ru.pelraro.config.Configuration

class InternalApiUrlsHandlersMatcher(private val configuration: Configuration) {

    fun findHandler(trustedUrlKey: String): Configuration.InternalApiHandler? {
        if (trustedUrlKey.isBlank()) {
            return null
        }
        configuration.internalApiHandlers.forEach { (key, handler) ->
            if (key == trustedUrlKey) {
                return handler
            }
        }

        return null
    }
}
