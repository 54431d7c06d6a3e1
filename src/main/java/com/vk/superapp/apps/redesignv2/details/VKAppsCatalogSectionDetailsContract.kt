package com.vk.superapp.apps.redesignv2.details

import com.vk.lists.RecyclerPaginatedView
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.mvp.AppClickListener
import com.vk.superapp.apps.redesignv2.mvp.BaseCatalogPresenter
import com.vk.superapp.apps.redesignv2.mvp.BaseCatalogView

/**
 * The screen of one catalog section's apps: the view (VKAppsCatalogSectionDetailsDelegate) and
 * its presenter, which pages the section's apps in.
 */
interface VKAppsCatalogSectionDetailsContract {

    interface View : BaseCatalogView<Presenter> {
        val detailsRecycler: RecyclerPaginatedView

        fun showDetailsResults(items: List<CatalogItem.Section.SingleApp>, isReload: Boolean)

        fun showError()

        fun showAppLoadingError()

        fun openApp(app: WebApiApplication, webViewUrl: String)
    }

    interface Presenter : BaseCatalogPresenter, AppClickListener {
        fun reloadDetails()
    }
}
