/*
 * Drives the catalog categories screen for a host fragment: it inflates the layout, sets up the
 * toolbar and a paginated list, and hands loading to VKAppsCatalogCategoriesPresenter. The
 * presenter answers through showCategoriesResult or showError, and openCategory asks the fragment
 * to open that category's section. The views are lateinit and set in onViewCreated, so methods
 * that touch them must run after it.
 */
package com.vk.superapp.apps.redesignv2.categories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.vk.core.extensions.click
import com.vk.core.extensions.modifyAccessibilityInfo
import com.vk.core.extensions.requestAccessibilityFocus
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.ui.VkDecoration
import com.vk.core.util.Screen
import com.vk.core.view.AppBarShadowView
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.RecyclerPaginatedView
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.VKAppsCatalogFragmentImpl
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.categories.CategoriesAdapter

class VKAppsCatalogCategoriesDelegate<F>(
    private val fragment: F
) : VKAppsCatalogCategoriesContract.View
        where F : Fragment, F : VKAppsCatalogFragmentImpl {

    private lateinit var appBarLayout: AppBarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var decoration: VkDecoration

    // The adapter takes the presenter, so the presenter is built first.
    private val categoriesPresenter = VKAppsCatalogCategoriesPresenter(this)
    private val adapter = CategoriesAdapter(categoriesPresenter)

    override lateinit var categoriesRecycler: RecyclerPaginatedView

    override val context: Context
        get() = fragment.requireContext()

    override val presenter: VKAppsCatalogCategoriesContract.Presenter
        get() = categoriesPresenter

    override fun onCreateView(context: Context, container: ViewGroup?): View? =
        LayoutInflater.from(context).inflate(R.layout.vk_apps_catalog_section_details_fragment, container, false)

    override fun onDestroyView() {
        presenter.onDestroyView()
    }

    // Order matters: the decoration must exist before it is added to the recycler, and
    // reloadCategories runs last so results land in an adapter already attached to the list.
    override fun onViewCreated(view: View, context: Context) {
        appBarLayout = view.findViewById(R.id.app_bar_layout)
        toolbar = createToolbar(view, context)

        view.findViewById<AppBarShadowView>(R.id.shadow)
            .setSeparatorAllowed(false)

        decoration = VkDecoration(context)
            .setSeparatorHorizontalPadding(Screen.dp(16))
            .setProvider(adapter)

        categoriesRecycler = view.findViewById<RecyclerPaginatedView>(R.id.details_list).apply {
            recyclerView.addItemDecoration(this@VKAppsCatalogCategoriesDelegate.decoration)
            initLayoutManager(AbstractPaginatedView.LayoutType.LINEAR).buildAndSet()
            setAdapter(adapter)
            setSwipeRefreshEnabled(false)
        }
        presenter.onViewCreated()
        presenter.reloadCategories()
    }

    override fun openCategory(category: AppsCategory) {
        fragment.openSection(category.sectionId, category.title)
    }

    // After new items are shown, accessibility focus moves to the toolbar so screen readers start
    // from the title.
    override fun showCategoriesResult(items: List<CatalogItem.Section.Category>) {
        adapter.setItems(items)
        toolbar.requestAccessibilityFocus()
    }

    override fun showError() {
        categoriesRecycler.showError()
    }

    private fun createToolbar(view: View, context: Context) =
        with(view.findViewById<Toolbar>(R.id.toolbar)) {
            // The back arrow icon is set only outside tablet UI, while the back content
            // description and click listener are set in both cases.
            if (!Screen.isTabletUI(context)) {
                VkThemeHelperBase.setNavigationIconWithThemeColor(this, R.drawable.vk_icon_arrow_left_outline_28)
            }
            setNavigationContentDescription(R.string.accessibility_toolbar_back)
            title = this.context.getString(R.string.vk_catalog_categories)
            setNavigationOnClickListener {
                onBackClicked()
            }
            // Tapping the toolbar scrolls to the top and expands the app bar unless the first item
            // is already fully visible. If the first fully visible position is 3, it jumps to 0.
            // If the layout manager is not a LinearLayoutManager, the check yields null, which is
            // not 0, so it scrolls anyway.
            setOnClickListenerWithLock {
                if ((this@VKAppsCatalogCategoriesDelegate.categoriesRecycler.recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findFirstCompletelyVisibleItemPosition() != 0
                ) {
                    this@VKAppsCatalogCategoriesDelegate.categoriesRecycler.recyclerView?.scrollToPosition(0)
                    appBarLayout.setExpanded(true, true)
                }
            }
            // Tells accessibility services that a click here scrolls to the top.
            modifyAccessibilityInfo {
                click(context, R.string.vk_accessibility_scroll_to_top)
            }
            this
        }

    // Does nothing when the fragment is no longer attached to an activity.
    private fun onBackClicked() {
        fragment.activity?.onBackPressed()
    }
}
