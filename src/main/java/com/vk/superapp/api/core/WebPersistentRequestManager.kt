package com.vk.superapp.api.core

import com.vk.superapp.api.internal.WebApiRequest
import com.vk.superapp.api.internal.extensions.toObservable
import com.vk.superapp.api.internal.WebApiThreadHolder
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Keeps the calls that must reach the server (persistent ones) when they fail, and sends them
 * again on request; one that fails again is kept again.
 */
object WebPersistentRequestManager {

    private val requests = ArrayList<WebApiRequest<*>>()

    fun persistRequest(request: WebApiRequest<*>) {
        synchronized(requests) { requests.add(request) }
    }

    /** Sends the kept calls now, each on a background thread. */
    fun runPersistedRequestsImmediate() {
        val pending = synchronized(requests) { requests.toList().also { requests.clear() } }
        @Suppress("UNCHECKED_CAST")
        pending.forEach { send(it as WebApiRequest<Any>) }
    }

    private fun send(request: WebApiRequest<Any>) {
        request.toObservable(SuperappApiCore.apiManager, WebApiThreadHolder(), request.method, true, request)
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }
}
