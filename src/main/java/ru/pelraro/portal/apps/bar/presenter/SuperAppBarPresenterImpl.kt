/*
 * Holds the super-app bar's item list, chooses which item counts as home, and pushes both to the
 * view. It forwards clicks and selections to an optional listener. A click also notifies the
 * prefetcher and, when the clicked app differs from PortalKit.currentAppId, sends a tracker event.
 * The choose-apps action logs an analytics event and then opens the choose-apps screen through the
 * nav host's controller.
 */
package ru.pelraro.portal.apps.bar.presenter

import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.apps.bar.SuperAppBar
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.navigation.portal.PortalNavController
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.prefetch.AppPrefetcher
import ru.pelraro.portal.kit.utils.PortalTrackerImpl

class SuperAppBarPresenterImpl(
    private val view: SuperAppBarPresenter.View,
    private val appPrefetcher: AppPrefetcher,
    private val tracker: PortalTrackerImpl,
    navHost: PortalNavHost
) : SuperAppBarPresenter {

    /**
     * Read once from the nav host at construction, so later changes to navHost.navController are
     * not picked up.
     */
    private val navController: PortalNavController = navHost.navController
    private val items: MutableList<SuperAppItem> = mutableListOf()
    private var itemSelectedListener: SuperAppBar.ItemSelectedListener? = null

    override fun setItemSelectedListener(listener: SuperAppBar.ItemSelectedListener) {
        itemSelectedListener = listener
    }

    override fun setItems(
        items: List<SuperAppItem>,
        baseItem: SuperAppItem?,
        homeItem: SuperAppItem?
    ) {
        this.items.clear()
        this.items += items
        // An empty list clears the stored items but leaves whatever the view last showed
        // untouched.
        if (this.items.isNotEmpty()) {
            // The order of preference is: the first item in the new list flagged isHome, then the
            // caller's homeItem (used even if it is not in the list), then the first item. For
            // example, [A, B] with neither flagged and homeItem null picks A.
            val actualHomeItem = items.find { it.isHome } ?: homeItem ?: items.first()
            view.markActiveItem(actualHomeItem)
            view.showItems(this.items, actualHomeItem)
        }
    }

    override fun onItemClicked(item: SuperAppItem) {
        appPrefetcher.onAppOpened(item.id)
        // Clicking the app that is already current skips only the tracker. Prefetch and the
        // listener still run.
        if (PortalKit.currentAppId != item.id) {
            tracker.trackSuperAppItemClick(item.id)
        }
        itemSelectedListener?.onItemSelected(item)
    }

    override fun onChooseAppsClicked() {
        Portal.getAnalytics("PortalApp").logEvent("ChooseAppsInToolbarClicked_Action")
        navController.openChooseApps()
    }

    /**
     * Unlike onItemClicked, this does no prefetch or tracking and only passes the item on.
     */
    override fun onItemSelected(item: SuperAppItem) {
        itemSelectedListener?.onItemSelected(item)
    }
}
