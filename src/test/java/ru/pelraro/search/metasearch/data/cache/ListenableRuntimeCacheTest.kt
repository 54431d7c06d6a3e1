/*
 * Checks that saving into the listenable cache notifies the registered listener and that the saved
 * value can be read back. The listener completes a deferred, which the test awaits for up to five
 * seconds, so a notification that never comes fails the test instead of hanging it.
 */
package ru.pelraro.search.metasearch.data.cache

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class ListenableRuntimeCacheTest {

    @Test
    fun savedValueIsKeptAndTheListenerIsToldOfTheChange() = runBlocking {
        val cache = ListenableRuntimeCache<String, String>()
        val changed = CompletableDeferred<Unit>()
        cache.setOnCacheChangedListener(object : ListenableSearchCache.OnCacheChangedListener {
            override suspend fun onCacheChanged() {
                changed.complete(Unit)
            }
        })

        cache.save("query", "letters")

        withTimeout(5_000) { changed.await() }
        assertEquals("letters", cache.get("query"))
        // The cache is cancelled once the checks pass.
        cache.cancel()
    }
}
