package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar

import android.content.Context
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Remembers which toolbar promos were already shown, so that each promo is offered once.
 */
class PromoDataStore(context: Context) {

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isShown(promoId: String): Boolean = preferences.getBoolean(KEY_SHOWN_PREFIX + promoId, false)

    fun markShown(promoId: String) {
        preferences.edit().putBoolean(KEY_SHOWN_PREFIX + promoId, true).apply()
    }

    /**
     * One promo of a toolbar item: [actionId] is the id name of the menu item the promo points at,
     * which is also the item that gets the badge.
     */
    @Parcelize
    data class PromoData(
        val promoId: String,
        val actionId: String,
        val title: String,
        val description: String
    ) : Parcelable {
        val menuItemId: String
            get() = actionId
    }

    companion object {
        private const val PREFS_NAME = "toolbar_promo_store"
        private const val KEY_SHOWN_PREFIX = "shown_"
    }
}
