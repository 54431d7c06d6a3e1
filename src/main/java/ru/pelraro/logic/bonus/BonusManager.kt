package ru.pelraro.logic.bonus

import android.content.Context
import java.io.File
import ru.pelraro.utils.Locator

/**
 * The offline bonuses feature of an account: whether it is on, whether the user accepted its
 * terms, which promos of it are shown, and where the downloaded bonuses are kept.
 */
interface BonusManager {

    val isFeatureEnabled: Boolean

    val isTermsAccepted: Boolean

    val promoInfo: PromoInfo

    fun acceptTerms()

    fun dismissPromo()

    fun hasCachedBonuses(context: Context, login: String): Boolean

    fun getCacheFile(context: Context, login: String): File

    fun updateLastSyncTime()

    /**
     * True when any of the promos is shown.
     */
    fun hasPromo(): Boolean =
        promoInfo.let { it.promoteInToolbar || it.promoteWithPromoView || it.promoteWithStarInSidebar }

    /**
     * Where the feature is promoted: a badge in the toolbar, a promo view, a star in the sidebar.
     */
    data class PromoInfo(
        val promoteInToolbar: Boolean,
        val promoteWithPromoView: Boolean,
        val promoteWithStarInSidebar: Boolean
    )

    companion object {
        @JvmStatic
        fun getInstance(context: Context): BonusManager =
            Locator.from(context).locate(BonusManager::class.java)
    }
}
