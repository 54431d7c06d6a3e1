/*
 * Base for URL handlers that match by string prefix and keep a result receiver for subclasses.
 */
package ru.pelraro.webcomponent.handler

abstract class BaseUrlHandler<out T>(protected val resultReceiver: T) : UrlHandler {

    protected abstract val prefixes: List<String>

    /**
     * Matches when the URL starts with at least one prefix. An empty prefix list never matches.
     */
    override fun matches(url: String) = prefixes.any { url.startsWith(it) }
}
