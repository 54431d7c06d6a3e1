package ru.pelraro.webcomponent.handler

/**
 * Handles the web view's urls that it recognizes: matches says whether this handler takes the url,
 * handle acts on it.
 */
interface UrlHandler {

    fun matches(url: String): Boolean

    fun handle(url: String)
}
