/*
 * Combines several handlers into one. Handlers earlier in the list take priority.
 */
package ru.pelraro.webcomponent.handler

class CompositeUrlHandler(private val handlers: List<UrlHandler>) : UrlHandler {

    override fun matches(url: String) = handlers.any { it.matches(url) }

    override fun handle(url: String) {
        // Only the first matching handler runs. With no match, nothing happens.
        handlers.firstOrNull { it.matches(url) }?.handle(url)
    }
}
