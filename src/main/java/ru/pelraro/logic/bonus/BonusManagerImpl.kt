/*
 * Keeps the bonus feature's local state in default shared preferences: terms acceptance, three
 * promo dismissal flags and the last sync time. It also names the per-login cache file. promoInfo
 * combines the feature switch, the remote configuration and these local flags. The dismiss methods
 * only ever turn local flags off.
 */
package ru.pelraro.logic.bonus

import android.content.Context
import android.preference.PreferenceManager
import java.io.File
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager

class BonusManagerImpl(private val context: Context) : BonusManager {
    companion object {
        private const val PREF_PROMOTE_BONUS_OFFLINE_IN_TOOLBAR = "promote_bonus_offline_in_toolbar"
        private const val PREF_PROMOTE_BONUS_OFFLINE_WITH_PROMO_VIEW = "promote_bonus_offline_with_promo_view"
        private const val PREF_PROMOTE_BONUS_OFFLINE_WITH_STAR_IN_SIDEBAR = "promote_bonus_offline_with_star_in_sidebar"
        private const val PREF_BONUS_ACCEPTED = "bonus_offline_terms_of_the_agreement_accepted"
        private const val PREF_LAST_BONUS_SYNC = "last_bonus_offline_sync"
    }

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Recomputed on every access, so a change to the feature set shows up at once.
     */
    override val isFeatureEnabled: Boolean
        get() = CommonDataManager.getInstance(context).isFeatureEnabled(MailFeature.bonusOfflineMailRu, context)

    override val isTermsAccepted: Boolean
        get() = preferences.getBoolean(PREF_BONUS_ACCEPTED, false)

    /**
     * A promo shows only when the feature, its config switch and its local flag are all on. For
     * example, an enabled feature, a true toolbar switch and an unset pref (default true) give
     * true, and after disableToolbarPromo the same call gives false.
     */
    override val promoInfo: BonusManager.PromoInfo
        get() {
            if (!isFeatureEnabled) {
                return BonusManager.PromoInfo(false, false, false)
            }

            with(ConfigurationRepository.from(context).configuration) {
                return BonusManager.PromoInfo(
                        bonusOfflineSettings.isPromoteInToolbarEnabled && preferences.getBoolean(PREF_PROMOTE_BONUS_OFFLINE_IN_TOOLBAR, true),
                        bonusOfflineSettings.isPromoteWithPromoViewEnabled && preferences.getBoolean(PREF_PROMOTE_BONUS_OFFLINE_WITH_PROMO_VIEW, true),
                        bonusOfflineSettings.isPromoteWithStarInSidebarEnabled && preferences.getBoolean(PREF_PROMOTE_BONUS_OFFLINE_WITH_STAR_IN_SIDEBAR, true))
            }
        }

    override fun acceptTerms() {
        preferences.edit().putBoolean(PREF_BONUS_ACCEPTED, true).apply()
    }

    override fun dismissPromo() {
        // The toolbar flag is written only if that promo is currently shown, while the other two
        // are always written.
        disableToolbarPromo()
        disablePromoView()
        preferences.edit().putBoolean(PREF_PROMOTE_BONUS_OFFLINE_WITH_STAR_IN_SIDEBAR, false).apply()
    }

    override fun hasCachedBonuses(context: Context, login: String): Boolean {
        // An empty file counts as having no cache.
        getCacheFile(context, login).let { return it.exists() && it.isFile && (it.length() > 0) }
    }

    /**
     * The file name is keyed by login under the app cache dir, so each account has its own file.
     */
    override fun getCacheFile(context: Context, login: String) = File(context.cacheDir, "${login}_bonuses.json")

    override fun updateLastSyncTime() {
        // Stores wall-clock milliseconds, overwriting the previous value.
        preferences.edit().putLong(PREF_LAST_BONUS_SYNC, System.currentTimeMillis()).apply()
    }

    fun disableToolbarPromo() {
        // When the feature or its config switch is off, promoInfo already reports false, so
        // nothing is written and the stored flag keeps its value.
        if (promoInfo.promoteInToolbar) {
            preferences.edit().putBoolean(PREF_PROMOTE_BONUS_OFFLINE_IN_TOOLBAR, false).apply()
        }
    }

    fun disablePromoView() {
        preferences.edit().putBoolean(PREF_PROMOTE_BONUS_OFFLINE_WITH_PROMO_VIEW, false).apply()
    }
}
