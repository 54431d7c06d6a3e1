package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOInternalApiUrlsMapper : DTOMapper<Map<String, String>, Map<String, Configuration.InternalApiHandler>> {

    /**
     * Each trusted url key names the activity that handles it. A name that is not a class of the
     * app is left out.
     */
    override fun map(from: Map<String, String>): Map<String, Configuration.InternalApiHandler> {
        val handlers = LinkedHashMap<String, Configuration.InternalApiHandler>()
        for ((key, className) in from) {
            val activityClass = runCatching { Class.forName(className) }.getOrNull() ?: continue
            handlers[key] = Configuration.InternalApiHandler(activityClass, false)
        }
        return handlers
    }
}
