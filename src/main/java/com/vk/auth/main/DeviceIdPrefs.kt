/*
 * Persists one device id in app-private shared preferences, so DeviceIdProvider can reuse it
 * across launches.
 */
package com.vk.auth.main

import android.content.Context
import com.vk.core.util.DeviceIdProvider

/** Keeps the installation's device id in the library's private preferences. */
internal class DeviceIdPrefs(context: Context) : DeviceIdProvider.DeviceIdStorage {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Null when no id has been stored yet.
     */
    override fun getDeviceId(): String? = prefs.getString(KEY_DEVICE_ID, null)

    override fun setDeviceId(deviceId: String) {
        // apply saves in the background, but a following getDeviceId already sees the new value.
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply()
    }

    private companion object {
        const val PREFS_NAME = "vk_auth_device_id"
        const val KEY_DEVICE_ID = "device_id"
    }
}
