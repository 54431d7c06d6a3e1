package com.vk.superapp.browser.ui.menu

import com.vk.superapp.api.dto.app.WebApiApplication

/** What the mini app's action menu asks its screen to do. */
interface OnVkBrowserMenuCallback {
    fun onMenuAddToFavorite()
    fun onMenuRemoveFromFavorite()
    fun onMenuAddToHomeScreen()

    /** Shares [link], the address of the running app. */
    fun onMenuShare(link: String)

    /** Recommends the app [appId] to friends, or takes the recommendation back. */
    fun recommendApp(appId: Long, recommend: Boolean)
    fun onMenuAllServices()
    fun onMenuGames()

    /** Opens the app's about page at [url]. */
    fun onMenuAbout(url: String)
    fun onMenuAllowNotifications()
    fun onMenuDenyNotifications()
    fun onMenuUninstall()
    fun onShowDebugConsole()
    fun onHideDebugConsole()
    fun addToProfile()
    fun removeFromProfile()
    fun onMenuAllowBadges()
    fun onMenuDisallowBadges()
    fun onMenuReport()
    fun onMenuClearCache()

    /** Copies [link], the address of the running app. */
    fun onMenuCopy(link: String)

    /** Opens the recommended [app]. */
    fun onMenuAppOpen(app: WebApiApplication)
}
