package ru.pelraro.ui.multiaccpromo

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetPeriodManager
import ru.pelraro.ui.promosheet.PromoSheetProvider

/**
 * Offers a second account to a user signed in with one. Each check counts as a run of the app
 * (the promo sheets are checked once per start of the mail list); the sheet is offered once the
 * configured number of runs has passed and then again after each configured period. force_show
 * offers it at every check while the promo is on.
 */
class MultiAccPromoSheetProvider(
    private val appContext: Context,
    private val config: Configuration,
    private val dataManager: DataManager
) : PromoSheetProvider {

    private val preferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun shouldShow(): Boolean {
        val promoConfig = config.multiAccPromoConfig
        if (!promoConfig.isEnabled) {
            return false
        }
        if (promoConfig.isForceShow) {
            return true
        }
        val runs = preferences.getInt(KEY_RUNS, 0) + 1
        preferences.edit().putInt(KEY_RUNS, runs).apply()
        return dataManager.mailboxProfiles.size == 1
                && runs > promoConfig.appRunsBeforeStart
                && PromoSheetPeriodManager.isTimeToShow(appContext, TAG, promoConfig.periodHours.toLong())
    }

    override fun createSheet(): PromoSheet = MultiAccPromoSheet.newInstance(config.multiAccPromoConfig.isEmailPromoEnabled)

    override fun markShown() {
        PromoSheetPeriodManager.markShown(appContext, TAG)
    }

    companion object {
        private const val TAG = "MultiAccPromoSheet"
        private const val PREFERENCES_NAME = "multiacc_promo"
        private const val KEY_RUNS = "app_runs"
    }
}
