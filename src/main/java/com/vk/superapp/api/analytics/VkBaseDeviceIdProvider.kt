package com.vk.superapp.api.analytics

import android.content.Context
import android.util.Log
import com.vk.superapp.core.vendor.SuperappDeviceIdProvider

/**
 * A device id provider that loads the id from its vendor once and then keeps it in the app's
 * preferences under [getDeviceIdPreferenceKey].
 */
abstract class VkBaseDeviceIdProvider : SuperappDeviceIdProvider {

    abstract fun isProviderAvailable(context: Context): Boolean

    abstract fun loadDeviceId(context: Context): String?

    abstract fun getDeviceIdLogTag(): String

    abstract fun getDeviceIdPreferenceKey(): String

    /** A failed load is logged and gives null; the next call tries again. */
    override fun getDeviceId(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        prefs.getString(getDeviceIdPreferenceKey(), null)?.let { return it }
        if (!isProviderAvailable(context)) return null
        val id = try {
            loadDeviceId(context)
        } catch (e: Exception) {
            Log.w(getDeviceIdLogTag(), "device id not loaded", e)
            null
        }
        if (!id.isNullOrEmpty()) prefs.edit().putString(getDeviceIdPreferenceKey(), id).apply()
        return id
    }

    private companion object {
        const val PREFERENCES_NAME = "vk_device_id_providers"
    }
}
