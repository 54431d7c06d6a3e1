/*
 * Acts as the catalog screen's view for the presenter on behalf of a host fragment. It inflates
 * the layout and sets up the toolbar, a non-interactive skeleton list and the paginated catalog
 * list. onViewCreated wires these views and then asks the presenter to load the catalog. The
 * presenter calls back with showDefaultStubs while loading, and with showSections or showError
 * when loading ends; the last two hide the skeleton. Navigation requests go to the fragment, the
 * UI router or the links bridge. The lateinit view fields exist only after onViewCreated, so no
 * view callback may run before it.
 */
package com.vk.superapp.apps.redesignv2.catalog

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.vk.core.extensions.click
import com.vk.core.extensions.modifyAccessibilityInfo
import com.vk.core.extensions.requestAccessibilityFocus
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.core.ui.VkDecoration
import com.vk.core.util.Screen
import com.vk.core.view.AppBarShadowView
import com.vk.lists.AbstractPaginatedView
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.CatalogBadgeInfoUpdate
import com.vk.superapp.apps.redesignv2.VKAppsCatalogFragmentImpl
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.catalog.VKAppsCatalogAdapter
import com.vk.superapp.apps.redesignv2.adapter.catalog.VKAppsCatalogSkeletonAdapter
import com.vk.superapp.apps.redesignv2.mvp.AnalyticsInfoReceiver
import com.vk.superapp.apps.redesignv2.view.CatalogRecyclerPaginatedView
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.utils.SingleScrollDirectionEnforcer

/**
 * Shared top margin for the separators of both decorations.
 */
private val separatorTopMargin = Screen.dp(8)

/**
 * Реализация интерфейса: [VKAppsCatalogContract.View]
 */
internal class VKAppsCatalogDelegate<out V>(private val fragment: V) :
    VKAppsCatalogContract.View
    where V : Fragment, V : VKAppsCatalogFragmentImpl {
    // requireContext throws if the fragment is not attached, so every use of this context needs an
    // attached fragment.
    override val context get() = fragment.requireContext()

    // The presenter is built with this delegate when the delegate is constructed, before any views
    // exist. Both adapters below share it.
    override val presenter: VKAppsCatalogContract.Presenter = VKAppsCatalogPresenter(this)

    // Feeds the stub list and also acts as its separator provider.
    private val skeletonAdapter = VKAppsCatalogSkeletonAdapter(presenter)
    private val adapter = VKAppsCatalogAdapter(presenter)

    // These fields are assigned in onViewCreated; reading one earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var stubRecycler: RecyclerView
    private lateinit var decoration: VkDecoration

    override lateinit var catalogRecycler: CatalogRecyclerPaginatedView

    private fun setupToolbar(view: View, context: Context): Toolbar = view.findViewById<Toolbar>(
        R.id.toolbar
    ).apply {
        // кнопка не отображается на планшетах
        if (!Screen.isTabletUI(context)) {
            VkThemeHelperBase.setNavigationIconWithThemeColor(this, R.drawable.vk_icon_arrow_left_outline_28)
        }
        setNavigationContentDescription(R.string.accessibility_toolbar_back)
        title = context.getString(R.string.vk_catalog_title)
        setNavigationOnClickListener(::onBackClicked)
        // Tapping the toolbar scrolls to the top and expands the app bar. If the layout manager is
        // not linear, the safe cast gives null, which is not 0, so the scroll still happens.
        setOnClickListenerWithLock {
            val currentLayoutManager = catalogRecycler.recyclerView.layoutManager
            val currentLayoutManagerLinear = currentLayoutManager as? LinearLayoutManager
            // если мы в самом верху ничего не делаем
            if (currentLayoutManagerLinear?.findFirstCompletelyVisibleItemPosition() != 0) {
                catalogRecycler.recyclerView?.scrollToPosition(0)
                appBarLayout.setExpanded(true, true)
            }
        }
        inflateMenu(R.menu.vk_apps_catalog)
        setOnMenuItemClickListener(::onMenuItemClick)

        // Gives the toolbar click an accessibility label that says it scrolls to the top.
        modifyAccessibilityInfo {
            click(context, R.string.vk_accessibility_scroll_to_top)
        }
    }

    // The touch handler always returns true, so the skeleton list takes every touch and can be
    // neither scrolled nor tapped.
    @SuppressLint("ClickableViewAccessibility")
    private fun setupStubRecycler(view: View): RecyclerView = view.findViewById<RecyclerView>(
        R.id.stub_recycler
    ).apply {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context)
        // createDecoration sets the catalog adapter as provider, and this call then replaces it
        // with the skeleton adapter.
        addItemDecoration(
            createDecoration(context)
                .setSeparatorTopMargin(separatorTopMargin)
                .setProvider(skeletonAdapter)
        )
        adapter = skeletonAdapter
        setOnTouchListener(::onStubTouch)
    }

    // By default the decoration takes its separator types from the catalog adapter.
    @Suppress("DEPRECATION")
    private fun createDecoration(context: Context): VkDecoration = VkDecoration(context)
        .setSeparatorHorizontalPadding(Screen.dp(16))
        .setSeparatorTopMargin(separatorTopMargin)
        .setBottomMargin(Screen.dp(8))
        .setProvider(adapter)

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Does nothing when the fragment has no activity.
        fragment.activity?.onBackPressed()
    }

    private fun onStubTouch(@Suppress("UNUSED_PARAMETER") view: View, @Suppress("UNUSED_PARAMETER") event: MotionEvent): Boolean = true

    // Only the search item is handled; false lets other items fall through.
    private fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.search -> {
                fragment.openSearch()
                true
            }

            else -> false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(context: Context, container: ViewGroup?): View? {
        return LayoutInflater.from(context).inflate(
            R.layout.vk_apps_catalog_fragment, container, false
        )
    }

    override fun onDestroyView() {
        presenter.onDestroyView()
    }

    // The analytics receiver is set before the presenter's onViewCreated runs, so it is available
    // from the first load.
    fun onViewCreated(view: View, context: Context, analyticsInfoReceiver: AnalyticsInfoReceiver? = null) {
        presenter.analyticsInfoReceiver = analyticsInfoReceiver
        onViewCreated(view, context)
    }

    // Every view field must be assigned before the two presenter calls at the end, because the
    // presenter may call showDefaultStubs or showSections at once.
    override fun onViewCreated(view: View, context: Context) {
        appBarLayout = view.findViewById(R.id.app_bar_layout)
        toolbar = setupToolbar(view, context)
        view.findViewById<AppBarShadowView>(R.id.shadow).setSeparatorAllowed(false)

        stubRecycler = setupStubRecycler(view)
        decoration = createDecoration(context)

        catalogRecycler = view.findViewById(R.id.catalog_list)
        val recyclerView = catalogRecycler.recyclerView
        recyclerView
            .addItemDecoration(decoration)
        // The layout manager is built before the adapter is set.
        catalogRecycler.initLayoutManager(AbstractPaginatedView.LayoutType.LINEAR)
            .buildAndSet()
        catalogRecycler
            .setAdapter(adapter)
        catalogRecycler.setSwipeRefreshEnabled(false)

        SingleScrollDirectionEnforcer.attach(recyclerView)

        presenter.onViewCreated()
        presenter.reloadCatalog()
    }

    override fun showError() {
        catalogRecycler.showError()
        skeletonAdapter.stopAnimate()
        stubRecycler.setGone()
    }

    override fun showDefaultStubs() {
        stubRecycler.setVisible()
        skeletonAdapter.startAnimate()
    }

    override fun openApp(app: WebApiApplication, webViewUrl: String) {
        // The raw URL is wrapped in WebAppEmbeddedUrl for the router.
        superappUiRouter.openWebApp(context, app, WebAppEmbeddedUrl(webViewUrl))
    }

    override fun openCategory(category: AppsCategory) {
        // A category opens as a section, using its sectionId and title.
        openSection(category.sectionId, category.title)
    }

    override fun openAllCategories() {
        fragment.openAllCategories()
    }

    override fun openSection(sectionId: String, title: String?) {
        fragment.openSection(sectionId, title)
    }

    override fun showAppLoadingError() {
        Toast.makeText(context, R.string.vk_common_network_error, Toast.LENGTH_SHORT).show()
    }

    // Diff-based replacement only; stub visibility and accessibility focus are left as they are.
    override fun updateSections(items: List<CatalogItem>) {
        adapter.setItems(items)
    }

    // A reload replaces the list by diff and moves accessibility focus to the toolbar; otherwise
    // the items are appended as a further page. In both cases the skeleton stops animating and the
    // stub list is hidden.
    override fun showSections(items: List<CatalogItem>, isReload: Boolean) {
        if (isReload) {
            adapter.setItems(items)
            toolbar.requestAccessibilityFocus()
        } else {
            adapter.addItems(items)
        }

        skeletonAdapter.stopAnimate()
        stubRecycler.setGone()
    }

    // Passed on to the presenter unchanged.
    override fun updateBadge(uid: String, isBadgeAllowed: Boolean, badgeInfo: BadgeInfo) {
        presenter.updateItemBadgeInfo(uid, isBadgeAllowed, badgeInfo)
    }

    override fun updateCounters(update: CatalogBadgeInfoUpdate) {
        presenter.updateCounters(update)
    }

    override fun openUrl(url: String) {
        // The links bridge is tried first. Only if it returns false is the URL parsed: a string
        // such as "some/path" parses with a null host and shows the invalid URL toast, while a URL
        // with a host is given to openUri.
        if (!superappLinksBridge.openLink(context, url)) {
            val uri = Uri.parse(url)
            // ссылку без хоста открыть нельзя
            if (uri.host != null) {
                superappLinksBridge.openUri(context, uri)
            } else {
                Toast.makeText(context, R.string.vk_apps_invalid_url, Toast.LENGTH_LONG).show()
            }
        }
    }
}
