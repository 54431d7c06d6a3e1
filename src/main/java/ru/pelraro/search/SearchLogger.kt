package ru.pelraro.search

import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.search.common.log.Logger as SearchLog

/** Writes the search module's log lines to the portal's logger, with their tag. */
internal class SearchLogger(private val logger: Logger) : SearchLog {

    override fun i(tag: String, message: String) = logger.info("$tag: $message")

    override fun w(tag: String, message: String) = logger.warn("$tag: $message")

    override fun e(tag: String, message: String, throwable: Throwable?) = logger.error("$tag: $message", throwable)
}
