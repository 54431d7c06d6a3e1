/*
 * Declares what the categories screen's view and presenter call on each other. The presenter is
 * itself a CategoryClickListener, so it can be given to CategoriesAdapter to handle row taps. The
 * view gets categories through showCategoriesResult, an error through showError and the category
 * to open through openCategory.
 */
package com.vk.superapp.apps.redesignv2.categories

import com.vk.lists.RecyclerPaginatedView
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.mvp.BaseCatalogPresenter
import com.vk.superapp.apps.redesignv2.mvp.BaseCatalogView
import com.vk.superapp.apps.redesignv2.mvp.CategoryClickListener

/**
 * The screen of all catalog categories: the view (VKAppsCatalogCategoriesDelegate) and its
 * presenter, which pages the categories in.
 */
interface VKAppsCatalogCategoriesContract {

    interface View : BaseCatalogView<Presenter> {
        val categoriesRecycler: RecyclerPaginatedView

        fun showCategoriesResult(items: List<CatalogItem.Section.Category>)

        fun showError()

        fun openCategory(category: AppsCategory)
    }

    interface Presenter : BaseCatalogPresenter, CategoryClickListener {
        fun reloadCategories()
    }
}
