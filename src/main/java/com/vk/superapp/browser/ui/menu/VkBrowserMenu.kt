package com.vk.superapp.browser.ui.menu

import android.content.Context

/** The menu of a running mini app, with the states its rows show. */
interface VkBrowserMenu {
    var isFavorite: Boolean
    var isAddedToProfile: Boolean
    var isNotificationsAllowed: Boolean

    /** Null while the app's badge state is unknown. */
    var isBadgesAllowed: Boolean?

    /** Null while the app's recommendation state is unknown. */
    var isRecommended: Boolean?

    /** The names of the row groups the app hides; null hides none. */
    var filters: List<String>?

    /** Shows the menu under [tag], themed with [themeId] if given. */
    fun show(context: Context, tag: String, themeId: Int?)

    fun dismiss()
}
