/*
 * Forwards deeplink saves and observer registration and removal to a DeeplinkStore, launching each
 * call as a coroutine on one shared scope.
 */
package ru.pelraro.deeplink

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeeplinkInteractorImpl(deeplinkStore: DeeplinkStore) :
    DeeplinkInteractor {

    private val store: DeeplinkStore = deeplinkStore

    /**
     * Parallelism of one means store calls never run concurrently, so the store needs no locking;
     * each method returns before its store call runs.
     */
    private val scope = CoroutineScope(Dispatchers.Default.limitedParallelism(1))

    override fun saveDeeplink(deeplink: Uri) {
        scope.launch {
            store.saveDeeplink(deeplink)
        }
    }

    override fun removeObserver(observer: DeeplinkObserver) {
        scope.launch {
            store.removeObserver(observer)
        }
    }

    override fun observe(scheme: String, observer: DeeplinkObserver) {
        scope.launch {
            store.observe(scheme, observer)
        }
    }
}
