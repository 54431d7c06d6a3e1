/*
 * The list actions under the top row, each holding its caption's string resource, which the
 * adapter sets on its row; paired on/off values are picked between by a Toggle.
 */
package com.vk.superapp.browser.internal.ui.menu.action

import androidx.annotation.StringRes
import com.vk.superapp.browser.R

/** The actions listed under the menu's top row, each with its caption. */
internal enum class OtherAction(@StringRes val titleRes: Int) {
    ALLOW_NOTIFICATIONS(R.string.vk_menu_allow_notifications),
    DISALLOW_NOTIFICATIONS(R.string.vk_menu_disallow_notifications),
    ALLOW_BADGES(R.string.vk_menu_allow_badges),
    DISALLOW_BADGES(R.string.vk_menu_disallow_badges),
    ADD_TO_PROFILE(R.string.vk_menu_add_to_profile),
    REMOVE_FROM_PROFILE(R.string.vk_menu_remove_from_profile),
    /**
     * Uses the same caption as the top row's HOME action.
     */
    HOME(R.string.vk_menu_add_to_home_screen),
    COPY(R.string.vk_menu_copy_link),
    CLEAR_CACHE(R.string.vk_menu_clear_cache),
    SHOW_DEBUG_MODE(R.string.vk_menu_show_debug_mode),
    HIDE_DEBUG_MODE(R.string.vk_menu_hide_debug_mode),
    REPORT(R.string.vk_menu_report),
    DELETE_GAME(R.string.vk_menu_delete_game),
    DELETE_MINI_APP(R.string.vk_menu_delete_mini_app)
}
