package com.vk.api.sdk

import android.content.Context

/**
 * Where the SDK keeps small string values such as the user's token: get gives null for a missing key,
 * put with null removes the key.
 */
interface VKKeyValueStorage {
    fun get(key: String): String?
    fun put(key: String, value: String?)
    fun remove(key: String)
}

/** The values in the app's private shared preferences file [prefsName]. */
class VKPreferencesKeyValueStorage(
    context: Context,
    prefsName: String = "com.vk.api.sdk.prefs"
) : VKKeyValueStorage {

    private val prefs by lazy { context.getSharedPreferences(prefsName, Context.MODE_PRIVATE) }

    override fun get(key: String): String? = prefs.getString(key, null)

    override fun put(key: String, value: String?) {
        if (value == null) remove(key) else prefs.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}

/** This storage with each value read once and then kept in memory; writes go through to it. */
fun VKKeyValueStorage.cached(): VKKeyValueStorage = this as? CachedKeyValueStorage ?: CachedKeyValueStorage(this)

private class CachedKeyValueStorage(private val delegate: VKKeyValueStorage) : VKKeyValueStorage {

    private val cache = HashMap<String, String?>()

    override fun get(key: String): String? = synchronized(cache) {
        if (cache.containsKey(key)) cache[key] else delegate.get(key).also { cache[key] = it }
    }

    override fun put(key: String, value: String?) = synchronized(cache) {
        delegate.put(key, value)
        cache[key] = value
    }

    override fun remove(key: String) = synchronized(cache) {
        delegate.remove(key)
        cache[key] = null
    }
}
