/*
 * Keeps the cloud token in SharedPreferences next to its lifetime and the time it was saved.
 * getCloudToken returns the token only while that lifetime has not run out, and null once it has.
 */
package ru.pelraro.search.metasearch.data.datasource

import android.content.SharedPreferences
import androidx.core.content.edit
import ru.pelraro.search.common.extension.getStringOrNull
import ru.pelraro.search.metasearch.data.model.TokenData

internal class AuthLocalDataSource(private val preferences: SharedPreferences) {

    fun getCloudToken(): String? {
        // Both values default to 0 when nothing is saved. Since 0 + 0 is always below the current
        // time, the method then returns null.
        val expirationTime = preferences.getLong(KEY_CLOUD_TOKEN_EXPIRATION_TIME, 0)
        val updateTime = preferences.getLong(KEY_CLOUD_TOKEN_UPDATE_TIME, 0)

        // Example: saved at 1000 ms with a lifetime of 3600000 ms, the token is returned until
        // 3601000 ms.
        if (updateTime + expirationTime < System.currentTimeMillis()) {
            return null
        }

        return preferences.getStringOrNull(KEY_CLOUD_TOKEN)
    }

    fun saveToken(tokenData: TokenData) {
        preferences.edit {
            putLong(KEY_CLOUD_TOKEN_EXPIRATION_TIME, tokenData.expirationTime)
            // The clock starts when the token is stored locally, not when the server issued it.
            putLong(KEY_CLOUD_TOKEN_UPDATE_TIME, System.currentTimeMillis())
            putString(KEY_CLOUD_TOKEN, tokenData.token)
        }
    }

    companion object {
        private const val KEY_CLOUD_TOKEN_EXPIRATION_TIME = "key_cloud_token_expiration_time"
        private const val KEY_CLOUD_TOKEN_UPDATE_TIME = "key_cloud_token_update_time"
        private const val KEY_CLOUD_TOKEN = "key_cloud_token"
    }
}
