/*
 * Keeps the application's and the pages' time spent sessions in one private shared-preferences
 * file, each session as a JSON string written by toJson and read back by fromJson. Page sessions
 * share the file with the application session and the current page, and are told apart only by
 * their key prefix, which getPageSessions uses to gather them. Writes go through apply, so they
 * are asynchronous, and clear wipes every key in the file.
 */
package ru.pelraro.timespent.storage

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

/**
 * Keeps the time spent sessions in the app's shared preferences, one JSON value per session, so
 * a session left open when the app is killed is found and sent on the next run.
 */
class SharedPreferenceTimeSpentTrackerStorage(context: Context) : TimeSpentTrackerStorage {

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun getApplicationSession(): TimeSpentSession? = prefs.getString(KEY_APPLICATION, null)?.let(::fromJson)

    override fun saveApplicationSession(session: TimeSpentSession) {
        prefs.edit().putString(KEY_APPLICATION, toJson(session)).apply()
    }

    override fun getPageSession(pageName: String): TimeSpentSession? =
        prefs.getString(PAGE_PREFIX + pageName, null)?.let(::fromJson)

    override fun savePageSession(pageName: String, session: TimeSpentSession) {
        prefs.edit().putString(PAGE_PREFIX + pageName, toJson(session)).apply()
    }

    /**
     * Every key with the prefix must hold a JSON string. The prefix is stripped from the key, so
     * "page:x" yields page "x".
     */
    override fun getPageSessions(): Map<String, TimeSpentSession> = prefs.all
        .filterKeys { it.startsWith(PAGE_PREFIX) }
        .map { (key, value) -> key.removePrefix(PAGE_PREFIX) to fromJson(value as String) }
        .toMap()

    override fun getCurrentPage(): String? = prefs.getString(KEY_CURRENT_PAGE, null)

    override fun setCurrentPage(pageName: String?) {
        // A null page name makes putString drop the key, so getCurrentPage then returns null.
        prefs.edit().putString(KEY_CURRENT_PAGE, pageName).apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }

    private fun toJson(session: TimeSpentSession): String = JSONObject()
        .put(START, session.startTimestamp)
        .put(LAST_ACTIVE, session.lastActiveTimestamp)
        .put(LOGICAL, session.logicalDuration)
        .put(COUNT, session.sessionsCount)
        .put(BY_TIMER, session.savedByTimer)
        .toString()

    /**
     * getLong, getInt and getBoolean throw JSONException when a field is missing or of the wrong
     * type, so a malformed stored value makes the read fail rather than return null.
     */
    private fun fromJson(value: String): TimeSpentSession {
        val json = JSONObject(value)
        return TimeSpentSession(
            json.getLong(START),
            json.getLong(LAST_ACTIVE),
            json.getLong(LOGICAL),
            json.getInt(COUNT),
            json.getBoolean(BY_TIMER)
        )
    }

    companion object {
        private const val PREFS_NAME = "time_spent_tracker"
        private const val KEY_APPLICATION = "application"
        private const val KEY_CURRENT_PAGE = "current_page"
        /**
         * The prefix keeps page keys apart from the two fixed keys: a page named "application" is
         * stored as "page:application".
         */
        private const val PAGE_PREFIX = "page:"
        private const val START = "start"
        private const val LAST_ACTIVE = "last_active"
        private const val LOGICAL = "logical"
        private const val COUNT = "count"
        private const val BY_TIMER = "by_timer"
    }
}
