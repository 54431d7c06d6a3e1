package ru.pelraro.portal.app.adapter.notifications.tags

import android.content.Context

/**
 * AppTagsStorage in the app's own preferences file: one string set of disabled tag ids per app.
 */
class SharedPrefsAppTagsStorage(context: Context) : AppTagsStorage {

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun getDisabledTagIds(appId: String): Set<Int> =
        readIds(appId).map { it.toInt() }.toSet()

    override fun enableTag(appId: String, tagId: Int) {
        writeIds(appId, readIds(appId) - tagId.toString())
    }

    override fun disableTag(appId: String, tagId: Int) {
        writeIds(appId, readIds(appId) + tagId.toString())
    }

    // The stored set must not be changed in place, so a copy is returned.
    private fun readIds(appId: String): Set<String> =
        preferences.getStringSet(KEY_PREFIX + appId, null)?.toSet() ?: emptySet()

    private fun writeIds(appId: String, ids: Set<String>) {
        preferences.edit().putStringSet(KEY_PREFIX + appId, ids).apply()
    }

    companion object {
        private const val PREFS_NAME = "portal_app_notification_tags"
        private const val KEY_PREFIX = "disabled_tags_"
    }
}
