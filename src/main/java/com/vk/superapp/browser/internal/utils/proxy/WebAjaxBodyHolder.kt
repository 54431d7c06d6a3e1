/*
 * Passes request bodies from the thread that receives them to a thread that waits for them, keyed
 * by request id and guarded by one lock. A request must be registered first so that it gets its
 * own Condition. awaitPopBody then waits until asyncPutBody stores the body and content type, or
 * until its retries run out. unregisterAsyncRequest drops both the body and the condition for that
 * id.
 */
package com.vk.superapp.browser.internal.utils.proxy

import com.vk.superapp.bridges.js.proxy.JsProxyDataHolder
import com.vk.superapp.core.utils.WebLogger
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class WebAjaxBodyHolder : JsProxyDataHolder {

    private val conditions = hashMapOf<String, Condition>()
    /**
     * Each value holds a body and its content type, in that order.
     */
    private val bodies = hashMapOf<String, Pair<String, String>>()
    private val lock = ReentrantLock()

    override var deviceInfo: String = ""

    override fun asyncPutBody(requestId: String, body: String, contentType: String) {
        lock.withLock {
            bodies[requestId] = body to contentType
            conditions[requestId]?.signal()
        }
    }

    override fun awaitPopBody(requestId: String): Pair<String, String>? {
        lock.withLock {
            // An id that was never registered, or was already unregistered, returns null at once
            // without waiting.
            val condition = conditions[requestId] ?: return null
            try {
                var counter = 0
                while (!bodies.containsKey(requestId)) {
                    // There are at most 10 waits of 300 ms each, so a missing body gives up after
                    // about 3 seconds and the read below returns null.
                    if (counter >= 10) {
                        WebLogger.e("Missed body for - $requestId")
                        break
                    }
                    // await releases the lock while it waits, which lets asyncPutBody take the
                    // lock and signal; the loop checks the map again after every wake-up or
                    // timeout.
                    condition.await(300, TimeUnit.MILLISECONDS)
                    counter++
                }
                // The body is only read, not removed, and it stays in the map until
                // unregisterAsyncRequest is called.
                return bodies[requestId]
            } finally {
                // Passes the signal on, so another thread waiting on the same id can also wake up.
                condition.signal()
            }
        }
    }

    override fun registerAsyncRequest(requestId: String) {
        lock.withLock {
            val condition = lock.newCondition()
            conditions[requestId] = condition
        }
    }

    override fun unregisterAsyncRequest(requestId: String) {
        lock.withLock {
            bodies.remove(requestId)
            conditions.remove(requestId)?.signal()
        }
    }

    override fun updateInfo(info: String) {
        deviceInfo = info
    }

    companion object
}
