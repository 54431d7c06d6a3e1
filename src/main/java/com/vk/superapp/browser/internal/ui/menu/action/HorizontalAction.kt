/*
 * The top-row actions, each holding its caption's string resource, which the adapter sets on its
 * button.
 */
package com.vk.superapp.browser.internal.ui.menu.action

import androidx.annotation.StringRes
import com.vk.superapp.browser.R

/** The actions of the menu's top row, each with its caption. */
internal enum class HorizontalAction(@StringRes val titleRes: Int) {
    ADD_TO_FAVORITES(R.string.vk_menu_add_to_favorites),
    REMOVE_FROM_FAVORITES(R.string.vk_menu_remove_from_favorites),
    HOME(R.string.vk_menu_add_to_home_screen),
    SHARE(R.string.vk_menu_share),
    /**
     * Only this action and REMOVE_FROM_RECOMMENDATION get the top-row hint in the adapter.
     */
    ADD_TO_RECOMMENDATION(R.string.vk_menu_recommend),
    REMOVE_FROM_RECOMMENDATION(R.string.vk_menu_not_recommend),
    ALL_SERVICES(R.string.vk_menu_all_services),
    ALL_GAMES(R.string.vk_menu_all_games)
}
