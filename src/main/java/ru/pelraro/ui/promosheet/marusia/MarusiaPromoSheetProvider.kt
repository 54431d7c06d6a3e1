/*
 * Decides whether the promo sheet may appear and records that it has appeared. The sheet is
 * offered only when the primary language code is "ru", the feature flag in the configuration is
 * on, and a boolean in private shared preferences is still false. markShown sets that boolean, and
 * from then on shouldShow returns false.
 */
package ru.pelraro.ui.promosheet.marusia

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.edit
import java.util.Locale
import ru.pelraro.config.Configuration
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetProvider

class MarusiaPromoSheetProvider(
    private val appContext: Context,
    private val config: Configuration
) : PromoSheetProvider {

    private val prefs: SharedPreferences =
        appContext.getSharedPreferences("ru.pelraro.search.marusia.prefs", Context.MODE_PRIVATE)

    /**
     * On API 24 and later the first entry of the locale list is used; older releases expose only
     * the single deprecated locale.
     */
    private fun getLocale(): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            appContext.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            appContext.resources.configuration.locale
        }

    override fun markShown() {
        prefs.edit {
            putBoolean("ru.pelraro.search.marusia.promo_popup_shown", true)
        }
    }

    private companion object {

        private const val key_promo_popup_shown: String = "ru.pelraro.search.marusia.promo_popup_shown"
    }

    override fun shouldShow(): Boolean {
        val isLangMatched = getLocale().language == "ru"
        val isShown = prefs.getBoolean(key_promo_popup_shown, false)
        return isLangMatched && config.marusiaConfig.isEnabled && !isShown
    }

    override fun createSheet(): PromoSheet = MarusiaPromoSheet()
}
