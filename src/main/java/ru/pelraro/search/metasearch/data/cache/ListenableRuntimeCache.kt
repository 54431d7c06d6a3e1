/*
 * Keeps the in-memory cache behaviour of its parent and, after every save, tells an optional
 * listener that the cache changed. The notice runs in a coroutine on the default dispatcher under
 * this object's own scope. Each save cancels the notice still pending from the save before it, so
 * quick saves may produce a single callback. Calling cancel() drops the listener and stops the
 * scope.
 */
package ru.pelraro.search.metasearch.data.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class ListenableRuntimeCache<T : Any, CACHE_KEY : Any> : RuntimeCache<T, CACHE_KEY>(),
        ListenableSearchCache<T, CACHE_KEY>, CoroutineScope {

    /**
     * A supervisor job means one failing notice coroutine does not cancel the scope, so later
     * saves can still notify.
     */
    private val context = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = context + Dispatchers.Default

    private var listener: ListenableSearchCache.OnCacheChangedListener? = null
    private var notifyJob: Job? = null

    override fun setOnCacheChangedListener(listener: ListenableSearchCache.OnCacheChangedListener) {
        this.listener = listener
    }

    override suspend fun save(key: CACHE_KEY, value: T) {
        super.save(key, value)
        notifyListener()
    }

    override fun cancel() {
        listener = null
        // Once the scope is cancelled, a later save() still stores its value, but the coroutine it
        // launches is cancelled and never calls a listener.
        coroutineContext.cancel()
    }

    private fun notifyListener() {
        notifyJob?.cancel()
        notifyJob = launch { listener?.onCacheChanged() }
    }
}
