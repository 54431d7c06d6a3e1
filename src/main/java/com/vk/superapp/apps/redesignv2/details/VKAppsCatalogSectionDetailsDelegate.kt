/*
 * Serves as the view side of a catalog section details screen on behalf of a host Fragment. It
 * inflates the layout and wires the toolbar, the separator decoration and a paginated recycler,
 * then gives control to a presenter built from the fragment's section_id argument. The presenter
 * is created when the delegate is constructed, so the arguments must already be set then; the
 * title is read later, when the toolbar is set up. Results come back through showDetailsResults
 * and the error methods, which use views assigned in onViewCreated, so that method has to run
 * first.
 */
package com.vk.superapp.apps.redesignv2.details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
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
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.details.SectionDetailsAdapter
import com.vk.superapp.bridges.superappUiRouter

internal class VKAppsCatalogSectionDetailsDelegate(private val fragment: Fragment) :
    VKAppsCatalogSectionDetailsContract.View {

    /**
     * requireContext throws IllegalStateException while the fragment is not attached.
     */
    override val context: Context
        get() = fragment.requireContext()

    /**
     * The !! throws NullPointerException if the title argument is missing.
     */
    private val title by lazy {
        fragment.requireArguments().getString(KEY_TITLE)!!
    }

    /**
     * Evaluated during construction, so requireArguments throws here if the fragment has no
     * arguments, and !! throws if section_id is absent.
     */
    override val presenter = VKAppsCatalogSectionDetailsPresenter(
        view = this,
        sectionId = fragment.requireArguments().getString(KEY_SECTION_ID)!!,
    )

    /**
     * The adapter also acts as the decoration's provider below.
     */
    private val adapter =
        SectionDetailsAdapter(presenter)

    private lateinit var appBarLayout: AppBarLayout
    override lateinit var detailsRecycler: RecyclerPaginatedView
    private lateinit var toolbar: Toolbar
    private lateinit var decoration: VkDecoration

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(context: Context, container: ViewGroup?): View? {
        return LayoutInflater.from(context)
            .inflate(R.layout.vk_apps_catalog_section_details_fragment, container, false)
    }

    /**
     * Only forwards to the presenter; no views are released here.
     */
    override fun onDestroyView() {
        presenter.onDestroyView()
    }

    override fun onViewCreated(view: View, context: Context) {
        appBarLayout = view.findViewById(R.id.app_bar_layout)
        toolbar = setupToolbar(view, context)
        view.findViewById<AppBarShadowView>(R.id.shadow)
            .setSeparatorAllowed(false)

        // A 16 dp value is converted to pixels by Screen.dp for the separator's horizontal inset.
        decoration = VkDecoration(context)
            .setSeparatorHorizontalPadding(
                Screen.dp(
                    16
                )
            ).setProvider(adapter)

        // The decoration is attached and a linear layout set before the adapter; swipe-to-refresh
        // stays off, so loads start only from code.
        detailsRecycler = view.findViewById<RecyclerPaginatedView>(R.id.details_list)
            .apply {
                recyclerView.addItemDecoration(this@VKAppsCatalogSectionDetailsDelegate.decoration)
                initLayoutManager(AbstractPaginatedView.LayoutType.LINEAR).buildAndSet()
                setAdapter(adapter)
                setSwipeRefreshEnabled(false)
            }

        // detailsRecycler is already assigned when the presenter is notified and the first load is
        // requested.
        presenter.onViewCreated()
        presenter.reloadDetails()
    }

    override fun openApp(app: WebApiApplication, webViewUrl: String) {
        // The raw URL is wrapped in WebAppEmbeddedUrl and opened through the router using the
        // fragment's context.
        superappUiRouter.openWebApp(context, app, WebAppEmbeddedUrl(webViewUrl))
    }

    override fun showAppLoadingError() {
        Toast.makeText(
            context,
            R.string.vk_common_network_error,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * On a reload the list is replaced and accessibility focus moves to the toolbar; any other
     * page is appended to the existing items.
     */
    override fun showDetailsResults(items: List<CatalogItem.Section.SingleApp>, isReload: Boolean) {
        if (isReload) {
            adapter.setItems(items)

            toolbar.requestAccessibilityFocus()
        } else {
            adapter.addItems(items)
        }
    }

    override fun showError() {
        detailsRecycler.showError()
    }

    /**
     * Tests whether position 0 is completely visible. If the layout manager is not a
     * LinearLayoutManager, the safe cast gives null, the comparison is false, and the list still
     * scrolls. The app bar is then expanded with animation so the title shows again.
     */
    private fun scrollToTop() {
        val isFirstPartiallyVisible =
            (detailsRecycler.recyclerView.layoutManager as? LinearLayoutManager)
                ?.findFirstCompletelyVisibleItemPosition() == 0
        if (isFirstPartiallyVisible.not()) {
            detailsRecycler.recyclerView?.scrollToPosition(0)
            appBarLayout.setExpanded(true, true)
        }
    }

    private fun setupToolbar(view: View, context: Context): Toolbar {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)

        // The themed back arrow is set only on non-tablet layouts, but the content description and
        // back handler are applied in every case.
        if (!Screen.isTabletUI(context)) {
            VkThemeHelperBase.setNavigationIconWithThemeColor(
                toolbar,
                R.drawable.vk_icon_arrow_left_outline_28
            )
        }
        toolbar.setNavigationContentDescription(R.string.accessibility_toolbar_back)
        toolbar.title = title
        toolbar.setNavigationOnClickListener {
            fragment.activity?.onBackPressed()
        }

        // Tapping the toolbar scrolls to the top, and the accessibility node gets a click action
        // labelled with the scroll-to-top string so screen readers announce it.
        toolbar.setOnClickListenerWithLock {
            scrollToTop()
        }

        toolbar.modifyAccessibilityInfo { accessibilityNodeInfo ->
            accessibilityNodeInfo.click(
                context,
                R.string.vk_accessibility_scroll_to_top
            )
        }

        return toolbar
    }

    /**
     * Argument keys the delegate reads; both values are required.
     */
    companion object {
        const val KEY_TITLE = "title"
        const val KEY_SECTION_ID = "section_id"
    }
}
