package com.vk.superapp.bridges

import com.vk.dto.common.id.UserId

/** The app's own analytics, which the kit reports its events to. */
interface SuperappAnalyticsBridge {

    /** Reports the event [name] with [params]. */
    fun trackEvent(name: String, params: Map<String, String>)

    /** What every later event says about the user. */
    data class Params(val userId: UserId) {
        companion object {
            fun withId(userId: UserId): Params = Params(userId)
        }
    }

    /** Sets what every later event says about the user. */
    fun updateParams(params: Params)

    /** Reports that the user [userId] signed in. */
    fun trackLogin(userId: UserId) = trackEvent("login", mapOf("user_id" to userId.value.toString()))

    /** The rows of a mini app's action menu whose clicks are tracked. */
    enum class ActionMenuClick {
        ADD_TO_FAVORITES,
        ADD_TO_RECOMMENDATIONS,
        REMOVE_FROM_RECOMMENDATIONS,
        ENABLE_NOTIFICATIONS,
        DISABLE_NOTIFICATIONS,
        SHOW_DEBUG_MENU,
        HIDE_DEBUG_MENU,
        ENABLE_BADGES,
        DISABLE_BADGES
    }

    /** The actions that closed a mini app's action menu. */
    enum class ActionMenuCloseCause {
        REMOVE_FROM_FAVORITES,
        ADD_TO_HOME_SCREEN,
        SHARE,
        ALL_APPS,
        ABOUT_SCREEN,
        DELETE,
        REPORT,
        CLEAR_CACHE,
        COPY
    }

    /** Reports that the action menu of the app [appId] was opened. */
    fun trackNewMenuOpen(appId: Int, isMiniApp: Boolean) =
        trackEvent("action_menu_open", mapOf("app_id" to appId.toString(), "is_mini_app" to isMiniApp.toString()))

    /** Reports a click on the menu row [click] of the app [appId]. */
    fun trackNewMenuClick(isMiniApp: Boolean, appId: Long, click: ActionMenuClick) = trackEvent(
        "action_menu_click",
        mapOf("app_id" to appId.toString(), "is_mini_app" to isMiniApp.toString(), "click" to click.name.lowercase())
    )

    /** Reports that the menu of the app [appId] was closed, by [cause] when an action closed it. */
    fun trackNewMenuClose(isMiniApp: Boolean, appId: Int, cause: ActionMenuCloseCause?) = trackEvent(
        "action_menu_close",
        mapOf("app_id" to appId.toString(), "is_mini_app" to isMiniApp.toString()) +
            (cause?.let { mapOf("cause" to it.name.lowercase()) } ?: emptyMap())
    )
}
