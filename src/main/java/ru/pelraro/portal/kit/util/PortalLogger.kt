/*
 * Adapts a ru.pelraro.util.log.Logger to the app adapter Logger interface, passing each level's
 * message and throwable straight through.
 */
package ru.pelraro.portal.kit.util

import ru.pelraro.portal.app.adapter.logger.Logger

class PortalLogger(private val logger: ru.pelraro.util.log.Logger) : Logger {

    /**
     * Child loggers are wrapped again, so tagged loggers keep the adapter type.
     */
    override fun createLogger(tag: String): Logger {
        return PortalLogger(logger.createLogger(tag))
    }

    override fun info(message: String, throwable: Throwable?) {
        logger.info(message, throwable)
    }

    override fun debug(message: String, throwable: Throwable?) {
        logger.debug(message, throwable)
    }

    override fun warn(message: String, throwable: Throwable?) {
        logger.warn(message, throwable)
    }

    override fun error(message: String, throwable: Throwable?) {
        logger.error(message, throwable)
    }

}
