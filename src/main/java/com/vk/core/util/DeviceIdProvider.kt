package com.vk.core.util

import android.content.Context
import java.util.UUID

/**
 * The id of this installation: made once, at random, and kept in the storage given to init.
 */
object DeviceIdProvider {

    /** Where the device id is kept between runs. */
    interface DeviceIdStorage {
        fun getDeviceId(): String?

        fun setDeviceId(deviceId: String)
    }

    @Volatile
    private var storage: DeviceIdStorage? = null

    @JvmStatic
    fun init(storage: DeviceIdStorage) {
        this.storage = storage
    }

    @JvmStatic
    @Synchronized
    fun getDeviceId(@Suppress("UNUSED_PARAMETER") context: Context): String {
        val storage = checkNotNull(storage) { "DeviceIdProvider.init was not called" }
        storage.getDeviceId()?.takeIf { it.isNotEmpty() }?.let { return it }
        val deviceId = UUID.randomUUID().toString()
        storage.setDeviceId(deviceId)
        return deviceId
    }
}
