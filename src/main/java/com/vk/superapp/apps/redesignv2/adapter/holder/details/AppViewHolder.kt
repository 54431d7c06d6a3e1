package com.vk.superapp.apps.redesignv2.adapter.holder.details

import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.extensions.modifyAccessibilityInfo
import com.vk.core.extensions.roleButton
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.view
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.VKAppsCatalogSectionViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.createImageController
import com.vk.superapp.apps.redesignv2.mvp.AppClickListener

/**
 * Row for one app of a section or of the search results: icon, title and subtitle, opening the
 * app on tap.
 */
internal class AppViewHolder(
    container: ViewGroup,
    appClickListener: AppClickListener
) : VKAppsCatalogSectionViewHolder<CatalogItem.Section.SingleApp>(
    R.layout.vk_item_apps_catalog_app_item,
    container
) {
    private val imageController = createImageController(R.id.app_icon)
    private val titleView = view<TextView>(R.id.app_title)
    private val subtitleView = view<TextView>(R.id.app_subtitle)
    private val imageParams = VKImageController.ImageParams(cornerRadius = Screen.dpFloat(12f))

    init {
        itemView.modifyAccessibilityInfo {
            roleButton(itemView.context)
        }
        // The holder's place in the list is the app's place in the section.
        itemView.setOnClickListenerWithLock {
            appClickListener.openApp(item.app, item.trackCode, bindingAdapterPosition)
        }
    }

    /** The item's own title wins over the app's; the subtitle line hides when there is none. */
    override fun onBind(item: CatalogItem.Section.SingleApp) {
        val title = item.app.title ?: item.app.app.title
        itemView.contentDescription = title
        titleView.text = title
        subtitleView.text = item.app.subtitle
        subtitleView.visibility = if (item.app.subtitle.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        imageController.load(item.app.app.loaderIcon, imageParams)
    }
}
