package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar

import android.content.Context
import ru.pelraro.config.Configuration

/**
 * Chooses the toolbar promo to show: the first configured promo that was not shown yet and whose
 * menu item the current toolbar holds.
 */
class ToolbarPromoHolder(
    private val context: Context,
    private val config: Configuration.ToolbarPromoConfig
) {
    private val store = PromoDataStore(context)

    /**
     * [hasMenuItem] tells whether the toolbar holds the menu item of a resource id. A promo whose
     * item id name is unknown to the resources is skipped.
     */
    fun selectPromo(hasMenuItem: (Int) -> Boolean): PromoDataStore.PromoData? =
        config.promos
            .asSequence()
            .filterNot { store.isShown(it.id) }
            .filter { promo ->
                val resId = PromoteMenuHelper.getMenuItemId(context, promo.actionId)
                resId != 0 && hasMenuItem(resId)
            }
            .map { PromoDataStore.PromoData(it.id, it.actionId, it.title, it.description) }
            .firstOrNull()

    fun markPromoShown(promoId: String) {
        store.markShown(promoId)
    }
}
