package ru.pelraro.search.metasearch.data.cache

/**
 * A search cache that tells its listener when its content changed, so the screen can reload the
 * results it shows. cancel() drops the listener for good.
 */
interface ListenableSearchCache<T : Any, CACHE_KEY : Any> {

    suspend fun save(key: CACHE_KEY, value: T)

    suspend fun get(key: CACHE_KEY): T?

    fun setOnCacheChangedListener(listener: OnCacheChangedListener)

    fun cancel()

    interface OnCacheChangedListener {
        suspend fun onCacheChanged()
    }
}
