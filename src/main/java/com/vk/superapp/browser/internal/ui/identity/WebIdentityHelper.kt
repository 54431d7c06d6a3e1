package com.vk.superapp.browser.internal.ui.identity

import android.content.SharedPreferences
import com.vk.superapp.api.dto.identity.WebIdentityCard
import com.vk.superapp.api.dto.identity.WebIdentityCardData

/**
 * Which item of each type of the identity card is selected. The selection is kept in the given
 * preferences by type; with none kept, or when the kept item is gone, the type's first item counts
 * as selected.
 */
object WebIdentityHelper {

    private const val KEY_SELECTED_PREFIX = "identity_selected_"

    /** No item of the type is selected (the card has none). */
    const val NO_SELECTION = -1

    fun getSelectedIdentityIdByType(preferences: SharedPreferences, identityCard: WebIdentityCardData, type: String): Int {
        val items = identityCard.getListByType(type)
        val kept = preferences.getInt(KEY_SELECTED_PREFIX + type, NO_SELECTION)
        return (items.find { it.cardId == kept } ?: items.firstOrNull())?.cardId ?: NO_SELECTION
    }

    fun getSelectedIdentityByType(preferences: SharedPreferences, identityCard: WebIdentityCardData, type: String): WebIdentityCard? {
        val id = getSelectedIdentityIdByType(preferences, identityCard, type)
        return identityCard.getListByType(type).find { it.cardId == id }
    }

    /** Keeps [cardId] as the selected item of [type]. */
    fun setSelectedIdentityId(preferences: SharedPreferences, type: String, cardId: Int) {
        preferences.edit().putInt(KEY_SELECTED_PREFIX + type, cardId).apply()
    }
}
