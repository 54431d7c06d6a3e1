/*
 * Decides whether the meta-thread promo sheet may be shown, records that it was shown, and creates
 * the sheet. shouldShow checks a chain of gates in order: the config promo switch, a minimum
 * number of usage days, the promo version stored in default shared preferences, and whether at
 * least one meta-thread type is eligible for the current mailbox profile. markShown stores the
 * version that the later check compares against, so raising the configured version lets the promo
 * appear again.
 */
package ru.pelraro.ui.dialogs.metathreadpromo

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.util.DaysOfUsageCounter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MetaThreadsInteractorPromoSheet")
internal class MetaThreadsPromoSheetProvider(
    private val config: Configuration,
    private val dataManager: DataManager,
    private val smartSortManager: SmartSortManager,
    private val appContext: Context
) : PromoSheetProvider {
    companion object {
        private const val METATHREADS_PROMO_SHOWN_KEY = "metathreads_promo_shown"
        private const val METATHREADS_PROMO_VERSION_KEY = "metathreads_promo_version"

        private val log = Log.getLog(MetaThreadsPromoSheetProvider::class.java)
    }

    /**
     * Holds the shown flag and the version of the promo that was last shown.
     */
    private val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(appContext)

    /**
     * Recomputed on every read, so config, usage days and smart sort state are queried afresh each
     * time.
     */
    private val shouldShowPromo: Boolean
        get() {
            if (!config.metaThreadsPromoConfig.isPromoEnabled()) return false

            val daysOfUsage = DaysOfUsageCounter.countDays(appContext)
            if (daysOfUsage < config.metaThreadsPromoConfig.minDaysOfUsage()) return false

            val shownPreviously = preferences.getBoolean(METATHREADS_PROMO_SHOWN_KEY, false)
            val shownVersion = preferences.getInt(METATHREADS_PROMO_VERSION_KEY, 0)
            // Missing keys read as false and 0, so a fresh install passes this gate. For example,
            // a stored version of 2 with a configured version of 3 gives 2 >= 3, which is false,
            // so the check continues. Once markShown stores 3, this gate returns false.
            if (shownPreviously && shownVersion >= config.metaThreadsPromoConfig.promoVersion()) return false

            // This return false skips only OFFICIAL_NEWS. When trusted mail or official news is
            // unavailable, that type is treated as ineligible and the later types are still
            // checked.
            return MetaThreadType.values().any { type ->
                if (type === MetaThreadType.OFFICIAL_NEWS) {
                    if (!config.trustedMailConfig.isEnabled() || !config.trustedMailConfig.officialNewsConfig().isAvailable())
                        return@any false
                }
                isEligibleForType(smartSortManager, type, dataManager.mailboxContext.profile)
            }
        }

    /**
     * A type qualifies only if its folder is matched, it is offered in settings for this profile
     * and it is enabled. The && operator stops at the first failing check.
     */
    private fun isEligibleForType(
        smartSortManager: SmartSortManager,
        type: MetaThreadType,
        profile: MailboxProfile
    ): Boolean {
        return smartSortManager.isFolderMatched(type.folderId) &&
                smartSortManager.isMetaThreadAvailableInSettings(type, profile) &&
                smartSortManager.isMetaThreadEnabled(type, profile)
    }

    override fun markShown() {
        // Both values are written through one editor. apply() updates memory at once and writes to
        // disk asynchronously.
        preferences.edit().apply {
            putBoolean(METATHREADS_PROMO_SHOWN_KEY, true)
            putInt(METATHREADS_PROMO_VERSION_KEY, config.metaThreadsPromoConfig.promoVersion())
        }.apply()
    }

    override fun shouldShow(): Boolean = if (shouldShowPromo) {
        true
    } else {
        // Every failed gate in shouldShowPromo leads to this same log message.
        log.d("MetaThreads promo is disabled by settings")
        false
    }

    /**
     * Each call builds a new sheet instance.
     */
    override fun createSheet(): PromoSheet = MetaThreadsPromoSheet()
}
