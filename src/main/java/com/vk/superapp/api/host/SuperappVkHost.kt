package com.vk.superapp.api.host

import android.content.Context
import com.vk.api.sdk.VKHost
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The VK host the kit talks to, kept in the app's preferences across starts and applied to
 * [VKHost]; listeners hear each change.
 */
class SuperappVkHost(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    init {
        prefs.getString(KEY_HOST, null)?.let { VKHost.host = it }
    }

    fun get(): String = VKHost.getHost()

    fun set(host: String) {
        if (host == VKHost.getHost()) return
        VKHost.host = host
        prefs.edit().putString(KEY_HOST, host).apply()
        listeners.forEach { it(host) }
    }

    fun addChangeListener(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    fun removeChangeListener(listener: (String) -> Unit) {
        listeners.remove(listener)
    }

    private companion object {
        const val PREFS_NAME = "superapp_vk_host"
        const val KEY_HOST = "host"
    }
}
