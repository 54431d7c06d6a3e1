package com.vk.superapp.apps.redesignv2.search

import android.content.Context
import com.vk.lists.RecyclerPaginatedView
import com.vk.superapp.api.dto.app.SearchTag
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.mvp.AppClickListener
import com.vk.superapp.apps.redesignv2.mvp.BaseCatalogPresenter
import com.vk.superapp.apps.redesignv2.mvp.CategoryClickListener
import com.vk.superapp.apps.redesignv2.mvp.WebActionHandler

/**
 * The catalog search screen: the view shows the placeholder sections (recent apps, tags) until a
 * query or tag is picked, then the pages of found apps; the presenter runs the searches.
 */
interface VKAppsCatalogSearchContract {

    interface View {
        val context: Context

        val searchRecycler: RecyclerPaginatedView

        fun showSearchPlaceholder(items: List<CatalogItem>)

        fun showSearchResults(items: List<CatalogItem>, isReload: Boolean)

        fun showError()

        /** More than [maxCount] tags were picked. */
        fun showTagsMaxCountError(maxCount: Int)

        fun clearSearchQuery()

        fun openApp(app: WebApiApplication, webViewUrl: String)

        fun openCategory(category: AppsCategory)
    }

    interface Presenter : BaseCatalogPresenter, WebActionHandler, CategoryClickListener, AppClickListener {
        fun onSearchQueryChanged(query: String)

        fun onTagClicked(tagItem: CatalogItem.Section.Tag)

        fun onTagRemoveClicked(tag: SearchTag)

        fun reloadSearchPlaceholder()

        fun clearRecentApps()
    }
}
