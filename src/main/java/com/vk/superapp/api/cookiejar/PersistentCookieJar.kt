/*
 * Keeps a fixed set of named cookies across app restarts. saveFromResponse writes each matching
 * cookie to an in-memory map and to SharedPreferences under separate value and expiry keys.
 * loadForRequest serves cookies from the map, falling back to preferences and rebuilding the
 * cookie with the current VK host as its domain. Expired cookies are removed from both stores
 * whenever a load finds them. The request and response URLs are never read, so every request gets
 * the same cookies.
 */
package com.vk.superapp.api.cookiejar

import android.content.Context
import android.content.SharedPreferences
import com.vk.api.sdk.VKHost
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Cookie jar that keeps cookies with specific names (see [cookieNames]) in memory and in SharedPreferences,
 * so that they survive restarting the app. Expired cookies are dropped when they are loaded.
 */
internal class PersistentCookieJar(context: Context) : CookieJar {

    private val prefs: SharedPreferences = context.getSharedPreferences("cookieStoragePrefs", 0)
    private val cookieCache = ConcurrentHashMap<String, Cookie>()

    /**
     * Each preference key is the prefix followed by the cookie name, so one cookie uses a
     * "cookieValue" key and a "cookieExpires" key.
     */
    private fun keyFor(prefix: String, name: String): String = "$prefix$name"

    /**
     * Clears the cookie from both the map and preferences; apply() commits the preference edit
     * asynchronously.
     */
    private fun removeCookie(cookie: Cookie) =
        cookieCache.remove(cookie.name).also {
            prefs.edit()
                .remove(keyFor("cookieValue", cookie.name))
                .remove(keyFor("cookieExpires", cookie.name))
                .apply()
        }

    override fun loadForRequest(url: HttpUrl): MutableList<Cookie> {
        val result = mutableListOf<Cookie>()

        cookieNames.forEach { name ->
            // check if cookie is already cached
            val cached = cookieCache[name]

            when {
                // A cached cookie whose expiresAt is earlier than now is deleted and left out of
                // the result.
                cached?.expiresAt?.let { it < System.currentTimeMillis() } == true -> {
                    removeCookie(cached)
                }
                cached != null -> result.add(cached)
                else -> {
                    // check if persisted cookie is present and create cookie + cache it
                    val persisted = prefs.getString(keyFor("cookieValue", name), null)?.let { value ->
                        val expiresAt = prefs.getLong(keyFor("cookieExpires", name), 0L)

                        Cookie.Builder()
                            .name(name)
                            .value(value)
                            .expiresAt(expiresAt)
                            .domain(getDomainForCookie())
                            .build()
                    }
                    // A cookie rebuilt from preferences that is past its expiry is deleted rather
                    // than returned. Otherwise it is returned and cached, so later loads skip
                    // preferences.
                    val isExpired = persisted?.expiresAt?.let { it < System.currentTimeMillis() } == true
                    when {
                        isExpired -> persisted?.let { removeCookie(it) }
                        else -> persisted?.let { result.add(it).also { _ -> cookieCache[it.name] = it } }
                    }
                }
            }
        }
        return result
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Only names in cookieNames are stored. For each name, the first response cookie with that
        // name overwrites any earlier value, and later duplicates are ignored.
        cookieNames.forEach { name ->
            val cookie = cookies.firstOrNull { it.name == name }
            cookie?.let {
                cookieCache[it.name] = it
                prefs.edit()
                    .putString(keyFor("cookieValue", it.name), it.value)
                    .putLong(keyFor("cookieExpires", it.name), it.expiresAt)
                    .apply()
            }
        }
    }

    companion object {
        /**
         * Cookies with any other name are neither saved nor returned.
         */
        private val cookieNames = arrayOf("solution429")

        /**
         * Read at load time, so rebuilt cookies take whatever host is current then.
         */
        private fun getDomainForCookie(): String = VKHost.getHost()
    }
}
