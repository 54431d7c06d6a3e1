package ru.pelraro.miniapp.repo

import android.content.Context

/**
 * The VK account bound to each mail account, as found before (VK token and id), kept in the
 * miniapps' own preferences so that a miniapp opens without asking the server again.
 */
class LocalBindsRepository(context: Context) {

    private val preferences = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getBind(login: String): Bind? {
        val token = preferences.getString(KEY_TOKEN + login, null) ?: return null
        val vkId = preferences.getString(KEY_VK_ID + login, null) ?: return null
        return Bind(token, vkId)
    }

    fun saveBind(login: String, bind: Bind) {
        preferences.edit()
            .putString(KEY_TOKEN + login, bind.vkToken)
            .putString(KEY_VK_ID + login, bind.vkId)
            .apply()
    }

    data class Bind(val vkToken: String, val vkId: String)

    private companion object {
        private const val PREFS_NAME = "miniapp_vk_binds"
        private const val KEY_TOKEN = "vk_token_"
        private const val KEY_VK_ID = "vk_id_"
    }
}
