package ru.pelraro.search.metasearch.data.cache

import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory search cache: each value is kept under its key until clear() or until the process
 * ends. The map is concurrent, so saves from several coroutines do not corrupt it.
 */
open class RuntimeCache<T : Any, CACHE_KEY : Any> {

    private val values = ConcurrentHashMap<CACHE_KEY, T>()

    open suspend fun save(key: CACHE_KEY, value: T) {
        values[key] = value
    }

    open suspend fun get(key: CACHE_KEY): T? = values[key]

    fun clear() {
        values.clear()
    }
}
