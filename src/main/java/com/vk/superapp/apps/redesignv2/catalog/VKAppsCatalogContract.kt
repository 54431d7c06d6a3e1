/*
 * Declares what the catalog's view and presenter call on each other. The presenter takes life
 * events through BaseCatalogPresenter, and header, item and category taps through the listener
 * interfaces it extends. That is why VKAppsCatalogAdapter can hand the presenter directly to its
 * holders. In return, the view is told to show sections, stubs or errors, refresh badges and
 * counters, and open apps, categories, sections or links.
 */
package com.vk.superapp.apps.redesignv2.catalog

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.CustomItem
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.apps.redesignv2.CatalogBadgeInfoUpdate
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.mvp.AnalyticsInfoReceiver
import com.vk.superapp.apps.redesignv2.mvp.BaseCatalogPresenter
import com.vk.superapp.apps.redesignv2.mvp.BaseCatalogView
import com.vk.superapp.apps.redesignv2.mvp.CategoryClickListener
import com.vk.superapp.apps.redesignv2.mvp.WebActionHandler
import com.vk.superapp.apps.redesignv2.view.CatalogRecyclerPaginatedView

/**
 * The apps catalog screen: the view (VKAppsCatalogDelegate, living inside the catalog fragment)
 * and its presenter (VKAppsCatalogPresenter), which loads the catalog pages and handles clicks.
 */
internal interface VKAppsCatalogContract {

    interface View : BaseCatalogView<Presenter> {
        /**
         * The paginated list the catalog sections are shown in.
         */
        val catalogRecycler: CatalogRecyclerPaginatedView

        fun showError()

        /** Placeholder sections shown while the first page loads. */
        fun showDefaultStubs()

        fun showSections(items: List<CatalogItem>, isReload: Boolean)

        fun updateSections(items: List<CatalogItem>)

        fun updateBadge(uid: String, isBadgeAllowed: Boolean, badgeInfo: BadgeInfo)

        fun updateCounters(update: CatalogBadgeInfoUpdate)

        fun openApp(app: WebApiApplication, webViewUrl: String)

        fun openCategory(category: AppsCategory)

        fun openAllCategories()

        fun openSection(sectionId: String, title: String?)

        fun openUrl(url: String)

        fun showAppLoadingError()
    }

    interface Presenter : BaseCatalogPresenter, WebActionHandler, CategoryClickListener {
        /**
         * Nullable and settable, so a presenter can work with no receiver, or get one after it is
         * made.
         */
        var analyticsInfoReceiver: AnalyticsInfoReceiver?

        fun reloadCatalog()

        fun isRoundedCornerBackgroundEnabled(): Boolean

        fun onCustomItemClicked(item: CustomItem, sectionTrackCode: String, innerIndex: Int)

        fun onHorizontalCellItemClicked(item: SectionAppItem, sectionTrackCode: String, innerIndex: Int)

        /**
         * VKAppsCatalogAdapter's app listener calls this for every app tap; innerIndex is the
         * app's place in its section and may be null.
         */
        fun openApp(appItem: SectionAppItem, sectionTrackCode: String, innerIndex: Int?)

        fun updateCounters(update: CatalogBadgeInfoUpdate)

        /**
         * Unlike View.updateBadge, isBadgeAllowed may be null here.
         */
        fun updateItemBadgeInfo(uid: String, isBadgeAllowed: Boolean?, updatedBadgeInfo: BadgeInfo)
    }
}
