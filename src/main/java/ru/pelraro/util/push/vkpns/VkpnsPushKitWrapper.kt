/*
 * Keeps the VK push token in the default shared preferences: onNewTokenFromSdk writes it,
 * getPushTokenFromPushKit reads it back, and the availability check goes to
 * VkpnsAvailabilityChecker.
 */
package ru.pelraro.util.push.vkpns

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import ru.pelraro.util.push.AvailabilityCheckResult
import ru.pelraro.util.push.PushKitWrapper

class VkpnsPushKitWrapper(
        context: Context,
): PushKitWrapper {

    companion object {
        private const val TOKEN_PREF_KEY = "VkpnsPushKitWrapper_token"
    }

    private val availabilityChecker = VkpnsAvailabilityChecker(context)

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Returns null until a token has been written.
     */
    override fun getPushTokenFromPushKit(): String? = prefs.getString(TOKEN_PREF_KEY, null)

    override fun deleteToken() {}

    override fun checkForAvailability(): AvailabilityCheckResult = availabilityChecker.checkForAvailability()

    /**
     * commit writes synchronously, so a read right after this call sees the new token; the
     * annotation silences the lint hint to use apply.
     */
    @SuppressLint("ApplySharedPref")
    fun onNewTokenFromSdk(token: String) {
        //Строгое сохранение
        prefs.edit().putString(TOKEN_PREF_KEY, token).commit()
    }
}
