/*
 * Games screen of the mini apps catalog. It builds a themed toolbar, creates a
 * SuperappGamesPresenter for the chosen section, and renders the pages that the presenter pushes
 * into the adapter. Opening a section does not change this screen in place: it switches to a new
 * fragment built for that section id and title.
 */
package com.vk.superapp.apps.internal

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.resolveInt
import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.apps.R
import com.vk.superapp.apps.SuperappCatalogCallback

internal class SuperappGamesFragment : BaseSuperappMiniAppsFragment(R.layout.vk_mini_apps_fragment) {

    /**
     * Called with the selected section id and catalog callback. A null or empty id makes the
     * presenter load the main games page; any other id loads one paged section.
     */
    override val presenterProvider: (String?, SuperappCatalogCallback?) -> SuperappMiniAppsContract.Presenter = { selectedSectionId, catalogCallback ->
        SuperappGamesPresenter(
            selectedSectionId,
            catalogCallback
        )
    }

    override fun createToolbarView(contentView: ViewGroup): View = Toolbar(ContextThemeWrapper(context, R.style.ActionBarTheme)).apply {
        VkThemeHelperBase.setDynamicTitleColor(this, R.attr.vk_header_text)
        // A section title, when one was passed, takes the place of the generic games label.
        title = getSectionTitle() ?: getString(R.string.vk_games)
        // mutate() gives this drawable its own state, so the tint below does not change other
        // users of the same resource.
        navigationIcon = AppCompatResources.getDrawable(context, R.drawable.vk_icon_arrow_left_outline_28)!!
            .mutate()
            .apply {
                setTint(VkThemeHelperBase.resolveColor(context, R.attr.vk_header_tint))
            }

        background = ColorDrawable(context.resolveColor(R.attr.vk_header_background))
        popupTheme = context.resolveInt(R.attr.actionBarPopupTheme)

        outlineProvider = ViewOutlineProvider.BOUNDS
        elevation = Screen.dpFloat(3.0f)

        setNavigationOnClickListener { onNavigateBack() }
    }

    /**
     * A reload replaces every row. Any other page is appended after the rows already shown.
     */
    override fun showPaginatedResult(apps: List<BaseAppItem>, isReload: Boolean) {
        if (isReload) {
            appsAdapter.setItems(apps)
        } else {
            appsAdapter.addItems(apps)
        }
    }

    override fun showSection(sectionId: String, title: String?) {
        switchToFragment(GamesFragmentBuilder().setSectionId(sectionId).setTitle(title).build())
    }

    class GamesFragmentBuilder : Builder() {
        override val fragmentSupplier: () -> SuperappGamesFragment = { SuperappGamesFragment() }
    }
}
