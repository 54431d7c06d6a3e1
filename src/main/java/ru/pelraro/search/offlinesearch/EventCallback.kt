package ru.pelraro.search.offlinesearch

/**
 * Told when the offline search index changed, so that results shown from it can be searched anew.
 */
fun interface EventCallback {
    fun onIndexChanged()
}
