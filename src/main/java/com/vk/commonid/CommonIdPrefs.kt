package com.vk.commonid

import android.content.Context
import java.util.UUID

/**
 * This app's own common id, kept in its preferences: made once, on the first read, and handed out
 * unchanged after that.
 */
class CommonIdPrefs(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val localCommonId: CommonId
        @Synchronized get() {
            val stored = prefs.getString(KEY_COMMON_ID, null)
            if (stored != null) return CommonId(stored, isValueDirty = false)
            val created = UUID.randomUUID().toString()
            prefs.edit().putString(KEY_COMMON_ID, created).apply()
            return CommonId(created, isValueDirty = false)
        }

    private companion object {
        const val PREFS_NAME = "vk_common_id"
        const val KEY_COMMON_ID = "common_id"
    }
}
