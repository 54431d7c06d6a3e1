/*
 * Throttles promo sheets by storing, per promo name, the time each was last shown in a private
 * preferences file. isTimeToShow compares the whole hours elapsed since then against a period.
 */
package ru.pelraro.ui.promosheet

import android.content.Context
import android.content.SharedPreferences
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PromoSheetPeriodManager")
object PromoSheetPeriodManager {
    private val log = Log.getLog(PromoSheetPeriodManager::class.java)
    private const val SHARED_PREFERENCE_NAME = "promo_sheet_period"
    private const val MILLISECONDS_PER_HOUR = 1000 * 60 * 60
    private fun getPrefs(context: Context): SharedPreferences = context.getSharedPreferences(
        SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE
    )

    /**
     * A missing timestamp reads as 0, which means never shown, so the result is true. Elapsed time
     * is truncated to whole hours. With a 24-hour period, 23h59m gives 23 and returns false, while
     * 24h gives true. A period of zero always passes.
     */
    fun isTimeToShow(context: Context, promoName: String, periodInHours: Long): Boolean {
        val promoSheetShownTime = getPrefs(context).getLong(promoName, 0L)
        if (promoSheetShownTime == 0L) {
            log.d("Is time for show $promoName = true. PromoSheet not displayed yet")
            return true
        }

        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - promoSheetShownTime
        val isTimeToShow = (elapsedTime / MILLISECONDS_PER_HOUR) >= periodInHours
        log.d("Is time for show $promoName = $isTimeToShow. Time has passed")
        return isTimeToShow
    }

    fun markShown(context: Context, promoName: String) {
        val currentTime = System.currentTimeMillis()
        // apply writes to disk asynchronously, but updates the in-memory preferences immediately,
        // so an isTimeToShow call right after sees the new time.
        getPrefs(context).edit().putLong(promoName, currentTime).apply()
    }
}
