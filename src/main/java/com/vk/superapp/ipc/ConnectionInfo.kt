package com.vk.superapp.ipc

import android.content.ServiceConnection
import android.os.IInterface
import java.util.concurrent.CountDownLatch

/**
 * One binding to another app's service: [latch] opens once the binding has answered (connected,
 * or failed), and [provider] then holds the service's interface, or null.
 */
class ConnectionInfo<T : IInterface>(
    val connection: ServiceConnection,
    val latch: CountDownLatch = CountDownLatch(1)
) {

    @Volatile
    var provider: T? = null
        private set

    fun setProvider(provider: T?) {
        this.provider = provider
    }
}
