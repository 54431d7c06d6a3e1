package ru.pelraro.search.common.log

/**
 * Where the search module's log lines go (the host app gives one through Metasearch.Builder).
 */
interface Logger {

    fun i(tag: String, message: String)

    fun w(tag: String, message: String)

    fun e(tag: String, message: String, throwable: Throwable?)
}
