/*
 * Reads and writes the user's bar choice so the repository can rebuild it. Load gives null both
 * when nothing was saved and when the saved text cannot be read, so the repository falls back to
 * its defaults in either case.
 */
package ru.pelraro.portal.kit.repository

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.kit.model.ChoosableApp

/**
 * The choice as a JSON array of {id, enabled} in a private preferences file; whether an app is
 * fixed is not kept, the repository decides it.
 */
class ChoosableAppsStorageImpl(context: Context, private val logger: Logger) : ChoosableAppsStorage {

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun load(): List<ChoosableApp>? {
        val saved = prefs.getString(KEY_APPS, null) ?: return null
        return try {
            val array = JSONArray(saved)
            (0 until array.length()).map { index ->
                val app = array.getJSONObject(index)
                // Every loaded app comes back unfixed; the repository marks the default app fixed.
                ChoosableApp(app.getString(KEY_ID), app.getBoolean(KEY_ENABLED), false)
            }
        } catch (e: JSONException) {
            // A missing id or enabled key, or a value of the wrong type, throws here too.
            logger.error("Saved apps cannot be read", e)
            null
        }
    }

    override fun save(apps: List<ChoosableApp>) {
        val array = JSONArray()
        apps.forEach { array.put(JSONObject().put(KEY_ID, it.id).put(KEY_ENABLED, it.isEnabled)) }
        // The apply call writes to disk in the background, but a load right after still sees the
        // new value.
        prefs.edit().putString(KEY_APPS, array.toString()).apply()
        logger.info("Saved apps: $array")
    }

    companion object {
        private const val PREFS_NAME = "portal_choosable_apps"
        private const val KEY_APPS = "apps"
        private const val KEY_ID = "id"
        private const val KEY_ENABLED = "enabled"
    }
}
