package ru.pelraro.search.common.navigation

/** Opens a link that the search found, as the host app opens links. */
fun interface OpenUrlHandler {

    fun openUrl(url: String)
}
