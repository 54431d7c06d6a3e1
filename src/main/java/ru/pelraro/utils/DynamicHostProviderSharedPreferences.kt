package ru.pelraro.utils

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * What the on-premise server reported about its own app build, kept in the default preferences
 * beside the on-premise domain (ON_PREMISE_DOMAIN).
 */
class DynamicHostProviderSharedPreferences(context: Context) {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    /** The server's app build number; null when none was stored. */
    fun getBuildNumber(): Int? =
        if (preferences.contains(KEY_BUILD_NUMBER)) preferences.getInt(KEY_BUILD_NUMBER, 0) else null

    /** Where the server's app build can be downloaded; null when none was stored. */
    fun getUpdateUrl(): String? = preferences.getString(KEY_UPDATE_URL, null)

    private companion object {
        const val KEY_BUILD_NUMBER = "ON_PREMISE_BUILD_NUMBER"
        const val KEY_UPDATE_URL = "ON_PREMISE_UPDATE_URL"
    }
}
