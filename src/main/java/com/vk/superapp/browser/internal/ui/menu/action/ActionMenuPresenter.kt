/*
 * Drives the action menu of an open mini app or game: it holds the menu's state, builds the items
 * through a factory, runs them through the active filters and hands the result to an attached
 * ActionMenuView. attach stores the view, renders it with placeholder recommendations and starts a
 * single request for recommended apps, whose success or error renders the menu again. Click
 * handlers forward to OnVkBrowserMenuCallback and then either change local state and render again,
 * or record a close cause that onClose sends to analytics and then clears. detach disposes the
 * pending request, and filters from setFilters take effect on every later render.
 */
package com.vk.superapp.browser.internal.ui.menu.action

import android.net.Uri
import com.vk.core.extensions.addTo
import com.vk.core.util.LangUtils
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.app.ActionMenuApps
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.SuperappAnalyticsBridge.ActionMenuClick
import com.vk.superapp.bridges.SuperappAnalyticsBridge.ActionMenuCloseCause
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.delegates.VkUiView.Presenter
import com.vk.superapp.browser.internal.ui.menu.action.HorizontalAction.ADD_TO_FAVORITES
import com.vk.superapp.browser.internal.ui.menu.action.HorizontalAction.ADD_TO_RECOMMENDATION
import com.vk.superapp.browser.internal.ui.menu.action.HorizontalAction.ALL_GAMES
import com.vk.superapp.browser.internal.ui.menu.action.HorizontalAction.ALL_SERVICES
import com.vk.superapp.browser.internal.ui.menu.action.HorizontalAction.REMOVE_FROM_FAVORITES
import com.vk.superapp.browser.internal.ui.menu.action.HorizontalAction.REMOVE_FROM_RECOMMENDATION
import com.vk.superapp.browser.internal.ui.menu.action.HorizontalAction.SHARE
import com.vk.superapp.browser.internal.ui.menu.action.OtherAction.ADD_TO_PROFILE
import com.vk.superapp.browser.internal.ui.menu.action.OtherAction.ALLOW_BADGES
import com.vk.superapp.browser.internal.ui.menu.action.OtherAction.ALLOW_NOTIFICATIONS
import com.vk.superapp.browser.internal.ui.menu.action.OtherAction.CLEAR_CACHE
import com.vk.superapp.browser.internal.ui.menu.action.OtherAction.COPY
import com.vk.superapp.browser.internal.ui.menu.action.OtherAction.DELETE_GAME
import com.vk.superapp.browser.internal.ui.menu.action.OtherAction.DELETE_MINI_APP
import com.vk.superapp.browser.internal.ui.menu.action.OtherAction.DISALLOW_BADGES
import com.vk.superapp.browser.internal.ui.menu.action.OtherAction.DISALLOW_NOTIFICATIONS
import com.vk.superapp.browser.internal.ui.menu.action.OtherAction.HIDE_DEBUG_MODE
import com.vk.superapp.browser.internal.ui.menu.action.OtherAction.REMOVE_FROM_PROFILE
import com.vk.superapp.browser.internal.ui.menu.action.OtherAction.REPORT
import com.vk.superapp.browser.internal.ui.menu.action.OtherAction.SHOW_DEBUG_MODE
import com.vk.superapp.browser.ui.menu.OnVkBrowserMenuCallback
import com.vk.superapp.core.extensions.closePath
import io.reactivex.rxjava3.disposables.CompositeDisposable

@Suppress("DEPRECATION")
internal class ActionMenuPresenter(
    private val delegate: Presenter,
    private val callback: OnVkBrowserMenuCallback,
    isDevConsoleShowed: Boolean,
) : MenuClickListener {
    /**
     * Read from the delegate on every access. The field initializers below read it during
     * construction, so the delegate must already be able to supply an app by then.
     */
    private val app: WebApiApplication get() = delegate.requireApp()
    /**
     * Null until attach. Until then updateMenu does nothing, but state changes are still stored
     * and appear at the next render.
     */
    private var view: ActionMenuView? = null
    internal var isNotificationsAllowed = false
    /**
     * Set by clicks that lead away from the menu, then reported and reset by onClose. It stays
     * null if the menu closes without such a click.
     */
    private var closeCause: ActionMenuCloseCause? = null
    private var onboardingExpanded = false
    private var recommendationsLoaded = false
    private var recommendationsTitle: String? = null
    /**
     * Set only in onAppsLoaded, never on error, so after onLoadError a later call to
     * loadRecommendations sends the request again.
     */
    private var loadRequested = false
    private val disposables = CompositeDisposable()
    /**
     * Taken from the app at construction and taken again in attach, so a value given to
     * setIsFavorite before attach is overwritten.
     */
    internal var isFavorite = app.isFavorite
    internal var isAddedToProfile = app.isButtonAddedToProfile
    private var isDebugModeOn = isDevConsoleShowed
    /**
     * Null means the badge state is unknown. updateMenu shows the onboarding only when this is
     * non-null or the profile button is available.
     */
    private var badgesAllowed: Boolean? = app.isBadgesAllowed
    private var recommended: Boolean? = app.isRecommended
    /**
     * Each toggle gets a state reader and two actions. Property references such as ::isDebugModeOn
     * read the field's current value each time they are called, so flipping the field and calling
     * updateMenu is enough to change what the toggle reports.
     */
    private val debugModeToggle = Toggle(
        ::isDebugModeOn,
        HIDE_DEBUG_MODE,
        SHOW_DEBUG_MODE
    )

    private val favoriteToggle = Toggle(
        ::isFavorite,
        REMOVE_FROM_FAVORITES,
        ADD_TO_FAVORITES
    )

    /**
     * app::isHtmlGame is a bound reference: the app getter runs once here, and the toggle keeps
     * reading that same app object afterwards.
     */
    private val allAppsToggle = Toggle<HorizontalAction>(
        app::isHtmlGame,
        ALL_GAMES,
        ALL_SERVICES
    )

    private val notificationsToggle = Toggle(
        ::isNotificationsAllowed,
        DISALLOW_NOTIFICATIONS,
        ALLOW_NOTIFICATIONS,
    )

    private val uninstallToggle = Toggle<OtherAction>(
        app::isHtmlGame,
        DELETE_GAME,
        DELETE_MINI_APP,
    )

    private val profileToggle = Toggle(
        ::isAddedToProfile,
        REMOVE_FROM_PROFILE,
        ADD_TO_PROFILE
    )


    /**
     * The lambda turns an unknown (null) state into false, so the toggle reports it the same as
     * "not allowed".
     */
    private val badgesToggle = Toggle(
        { badgesAllowed ?: false },
        DISALLOW_BADGES,
        ALLOW_BADGES
    )

    private val recommendationToggle = Toggle(
        { recommended ?: false },
        REMOVE_FROM_RECOMMENDATION,
        ADD_TO_RECOMMENDATION,
    )

    private var filters: List<ActionMenuFilter> = listOf()
    /**
     * Starts as ten Loading placeholders for the first render. After a successful load it holds
     * the loaded list; onLoadError sets it to null.
     */
    private var recommendations: List<RecommendationItem>? = List(10) { RecommendationItem.Loading }
    /**
     * Chosen once, at construction. canShowAppRecommendations is a getter with no backing field,
     * so reading it here before its declaration is fine, but a later change in the delegate does
     * not swap the factory.
     */
    private val itemsFactory: ActionMenuItemsFactory =
        if (canShowAppRecommendations) NewActionMenuItemFactory() else OldActionMenuItemFactory()

    override val canShowAppRecommendations: Boolean get() = delegate.canShowAppRecommendations

    /**
     * The infix `to` binds looser than the call chain, so only `apps` is mapped: the result is
     * Pair(title, list of Recommendation items).
     */
    private fun mapAppsToRecommendations(it: ActionMenuApps) = it.title to it.apps
        .map { RecommendationItem.Recommendation(it) }

    /**
     * Sends the click with the app's id as a Long (vkIdLong), while onOpen and onClose pass
     * vkId().
     */
    private fun trackClick(click: ActionMenuClick) {
        superappAnalytics.trackNewMenuClick(isMiniApp = app.isHtmlGame, appId = app.vkIdLong(), click = click)
    }

    /**
     * Clears both list and title, renders without them, then asks the view to re-check its sheet
     * state because the content changed.
     */
    private fun onLoadError(e: Throwable) {
        recommendations = null
        recommendationsTitle = null
        updateMenu()
        view?.invalidateSheetState()
    }

    /**
     * Marks the load as done and collapses the onboarding. The next updateMenu keeps it collapsed
     * because recommendationsLoaded is now true. The sheet state is checked again only when the
     * list came back empty.
     */
    private fun onAppsLoaded(it: Pair<String?, List<RecommendationItem>>) {
        val (title, apps) = it
        recommendations = apps
        loadRequested = true
        recommendationsLoaded = true
        onboardingExpanded = false
        recommendationsTitle = title
        updateMenu()
        if (recommendations.isNullOrEmpty()) view?.invalidateSheetState()
    }

    private fun updateMenu() {
        view?.apply {
            // The onboarding counts as shown when the profile button is available or the badge
            // state is known, for example badgesAllowed = false.
            val onboardingShowed = app.profileButtonAvailable || badgesAllowed != null
            // Keep the onboarding expanded until recommendations are loaded; onAppsLoaded collapses it once
            if (onboardingShowed) onboardingExpanded = onboardingExpanded || recommendationsLoaded.not()
            val config = ActionMenuConfig(
                app = app,
                recommendationsLoaded = recommendationsLoaded,
                onboardingExpanded = onboardingExpanded,
                badgesOnboardingExpanded = onboardingExpanded,
                recommendations = recommendations,
                title = recommendationsTitle,
                debugModeToggle = debugModeToggle,
                favoriteToggle = favoriteToggle,
                allAppsToggle = allAppsToggle,
                notificationsToggle = notificationsToggle,
                uninstallToggle = uninstallToggle,
                profileToggle = profileToggle,
                badgesToggle = badgesToggle,
                recommendationToggle = recommendationToggle,
            )
            // Each item goes through the first filter whose canBeAppliedTo accepts it, so filter
            // order decides which filter wins. Items that a filter turns into null are dropped by
            // filterNotNull.
            val items = itemsFactory.createItems(config)
                .map { item ->
                    val filter = filters.firstOrNull { it.canBeAppliedTo(item) }
                    if (filter != null) filter.apply(item) else item
                }.filterNotNull()
            showMenu(items)
        }
    }

    private fun loadRecommendations() {
        // Stops a second attach from requesting again once a load has succeeded.
        if (loadRequested) return
        // The subscription is added to disposables, so detach cancels a request that is still
        // running.
        superappApi.app.sendAppsGetActionMenuApps(app.vkId())
            .map { mapAppsToRecommendations(it) }
            .subscribe(::onAppsLoaded, ::onLoadError).addTo(disposables)
    }

    /**
     * Shows the menu at once with the placeholder recommendations, then starts loading the real
     * ones.
     */
    fun attach(view: ActionMenuView) {
        this.view = view
        isFavorite = app.isFavorite
        updateMenu()
        loadRecommendations()
    }

    fun detach() {
        disposables.dispose()
    }

    override fun onBaseActionClicked(horizontalAction: HorizontalAction) {
        when (horizontalAction) {
            // Adding to favorites counts as a click and keeps the menu open. Removing sets a close
            // cause instead, and the toggle then switches its action on the next render.
            ADD_TO_FAVORITES -> {
                trackClick(ActionMenuClick.ADD_TO_FAVORITES)
                callback.onMenuAddToFavorite()
                isFavorite = true
                updateMenu()
            }

            REMOVE_FROM_FAVORITES -> {
                closeCause = ActionMenuCloseCause.REMOVE_FROM_FAVORITES
                callback.onMenuRemoveFromFavorite()
                isFavorite = false
                updateMenu()
            }

            // Handled the same way as OtherAction.HOME below.
            HorizontalAction.HOME -> {
                closeCause = ActionMenuCloseCause.ADD_TO_HOME_SCREEN
                callback.onMenuAddToHomeScreen()
            }

            SHARE -> {
                closeCause = ActionMenuCloseCause.SHARE
                callback.onMenuShare(delegate.link)
            }

            // Only the callback is called here. The toggle's state changes only when
            // setIsRecommended is called.
            ADD_TO_RECOMMENDATION -> {
                trackClick(ActionMenuClick.ADD_TO_RECOMMENDATIONS)
                callback.recommendApp(delegate.appId, true)
            }

            REMOVE_FROM_RECOMMENDATION -> {
                trackClick(ActionMenuClick.REMOVE_FROM_RECOMMENDATIONS)
                callback.recommendApp(delegate.appId, false)
            }

            ALL_SERVICES -> {
                closeCause = ActionMenuCloseCause.ALL_APPS
                callback.onMenuAllServices()
            }

            ALL_GAMES -> {
                closeCause = ActionMenuCloseCause.ALL_APPS
                callback.onMenuGames()
            }
            else -> Unit
        }
    }

    /**
     * Clearing the cause after reporting it means the next close without a qualifying click
     * reports null.
     */
    fun onClose() {
        superappAnalytics.trackNewMenuClose(isMiniApp = app.isHtmlGame, appId = app.vkId(), cause = closeCause)
        closeCause = null
    }

    /**
     * Builds an https URL on the static host with path segment URL_PATH, adjusted by closePath,
     * and query app_id=<delegate.appId>&lang=<app language>.
     */
    override fun onMoreClicked() {
        closeCause = ActionMenuCloseCause.ABOUT_SCREEN
        val uri = Uri.Builder()
            .scheme("https")
            .authority(SuperappApiCore.staticHost)
            .appendPath(URL_PATH)
            .closePath()
            .appendQueryParameter("app_id", delegate.appId.toString())
            .appendQueryParameter("lang", LangUtils.getAppLanguage())
            .build()
        callback.onMenuAbout(uri.toString())
    }

    fun onOnboardingExpand() {
        onboardingExpanded = true
        updateMenu()
    }

    fun onOpen() {
        superappAnalytics.trackNewMenuOpen(appId = app.vkId(), isMiniApp = app.isHtmlGame)
    }

    override fun onOtherActionClicked(otherAction: OtherAction) {
        when (otherAction) {
            ALLOW_NOTIFICATIONS -> {
                trackClick(ActionMenuClick.ENABLE_NOTIFICATIONS)
                callback.onMenuAllowNotifications()
                setNotificationAllowed(true)
            }

            DISALLOW_NOTIFICATIONS -> {
                trackClick(ActionMenuClick.DISABLE_NOTIFICATIONS)
                callback.onMenuDenyNotifications()
                setNotificationAllowed(false)
            }

            // The two deletes are handled alike; uninstallToggle only decides which of them is
            // offered, based on isHtmlGame.
            DELETE_GAME, DELETE_MINI_APP -> {
                closeCause = ActionMenuCloseCause.DELETE
                callback.onMenuUninstall()
            }

            // Unlike the favorites actions, the debug toggles flip their own state right away and
            // render again.
            SHOW_DEBUG_MODE -> {
                trackClick(ActionMenuClick.SHOW_DEBUG_MENU)
                callback.onShowDebugConsole()
                isDebugModeOn = true
                updateMenu()
            }

            HIDE_DEBUG_MODE -> {
                trackClick(ActionMenuClick.HIDE_DEBUG_MENU)
                callback.onHideDebugConsole()
                isDebugModeOn = false
                updateMenu()
            }

            // No analytics and no local state change here; the profile toggle changes only through
            // setIsAddedToProfile.
            ADD_TO_PROFILE -> callback.addToProfile()
            REMOVE_FROM_PROFILE -> callback.removeFromProfile()
            // The badge state is not changed here either; it waits for setIsBadgesAllowed.
            ALLOW_BADGES -> {
                trackClick(ActionMenuClick.ENABLE_BADGES)
                callback.onMenuAllowBadges()
            }

            DISALLOW_BADGES -> {
                trackClick(ActionMenuClick.DISABLE_BADGES)
                callback.onMenuDisallowBadges()
            }

            REPORT -> {
                closeCause = ActionMenuCloseCause.REPORT
                callback.onMenuReport()
            }

            CLEAR_CACHE -> {
                closeCause = ActionMenuCloseCause.CLEAR_CACHE
                callback.onMenuClearCache()
            }

            OtherAction.HOME -> {
                closeCause = ActionMenuCloseCause.ADD_TO_HOME_SCREEN
                callback.onMenuAddToHomeScreen()
            }

            COPY -> {
                closeCause = ActionMenuCloseCause.COPY
                callback.onMenuCopy(delegate.link)
            }
        }
    }

    /**
     * Clicks on Loading placeholders are ignored.
     */
    override fun onRecommendationClicked(recommendation: RecommendationItem) {
        if (recommendation is RecommendationItem.Recommendation) callback.onMenuAppOpen(recommendation.webApp)
    }

    /**
     * Does not render, so the new filters apply at the next updateMenu. Null removes all filters.
     * Any non-null list, even an empty one, installs NonClickableHeader first and an
     * OtherActionsFilter. Keys not listed here add no actions. For example ["toggle_eruda",
     * "recommendations"] gives NonClickableHeader, then OtherActionsFilter([SHOW_DEBUG_MODE,
     * HIDE_DEBUG_MODE]), then WithoutRecommendationsFilter.
     */
    fun setFilters(filters: List<String>?) {
        if (filters != null) {
            val allFilteredItems = filters.fold(listOf<OtherAction>()) { list, type ->
                list + when (type) {
                    "toggle_notifications" -> listOf(ALLOW_NOTIFICATIONS, DISALLOW_NOTIFICATIONS)

                    "toggle_eruda" -> listOf(SHOW_DEBUG_MODE, HIDE_DEBUG_MODE)

                    "toggle_counter" -> listOf(ALLOW_BADGES, DISALLOW_BADGES)

                    "toggle_profile_button" -> listOf(ADD_TO_PROFILE, REMOVE_FROM_PROFILE)

                    else -> listOf()
                }
            }

            val otherActionsFilter = listOf(OtherActionsFilter(allFilteredItems))
            val recommendationsFilter = if (filters.contains("recommendations")) {
                listOf(WithoutRecommendationsFilter())
            } else {
                listOf()
            }

            this.filters = listOf(NonClickableHeader()) +
                    otherActionsFilter +
                    recommendationsFilter
        } else {
            this.filters = listOf()
        }
    }

    /**
     * This setter and the ones below it store the value and render at once when a view is
     * attached.
     */
    fun setIsAddedToProfile(isAdded: Boolean) {
        this.isAddedToProfile = isAdded
        updateMenu()
    }

    fun setIsBadgesAllowed(isAllowed: Boolean) {
        this.badgesAllowed = isAllowed
        updateMenu()
    }

    fun setIsFavorite(isFavorite: Boolean) {
        this.isFavorite = isFavorite
        updateMenu()
    }

    fun setIsRecommended(isRecommended: Boolean) {
        this.recommended = isRecommended
        updateMenu()
    }

    /**
     * Also called by the notification click handlers right after the callback, so the toggle
     * switches without waiting for an outside update.
     */
    fun setNotificationAllowed(isAllowed: Boolean) {
        this.isNotificationsAllowed = isAllowed
        updateMenu()
    }

    companion object {
        /**
         * Path segment of the about page opened by onMoreClicked.
         */
        private const val URL_PATH = "about_service"
    }
}
