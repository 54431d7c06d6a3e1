/*
 * Shows one catalog category as a clickable row with an icon and a title, and reports clicks to a
 * CategoryClickListener. The icon comes from the category's logo at a fixed width when a URL is
 * available. Otherwise it comes from a local drawable chosen by section id. Both paths share one
 * set of image params built once per holder.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.vk.core.extensions.modifyAccessibilityInfo
import com.vk.core.extensions.roleButton
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.view
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.CategoriesUtils
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.createImageController
import com.vk.superapp.apps.redesignv2.mvp.CategoryClickListener

internal class CategoryViewHolder(
    container: ViewGroup,
    categoryClickListener: CategoryClickListener
) : VKAppsCatalogSectionViewHolder<CatalogItem.Section.Category>(
    R.layout.vk_item_apps_catalog_category_item,
    container
) {
    private val imageController = createImageController(R.id.category_icon)
    private val titleView = view<TextView>(R.id.category_title)
    /**
     * Built in a field initializer, so the accent placeholder colour is resolved from the theme
     * once per holder, not on every bind.
     */
    private val imageParams = createImageParams()

    init {
        itemView.modifyAccessibilityInfo {
            roleButton(itemView.context)
        }
        // The lambda reads item when the click happens, so it reports the category and index
        // currently bound, not those present at construction.
        itemView.setOnClickListenerWithLock {
            categoryClickListener.openCategory(
                item.category,
                item.category.sectionTrackCode,
                index = item.index
            )
        }
    }

    private fun createImageParams(): VKImageController.ImageParams {
        return VKImageController.ImageParams(
            placeholderColor = VkThemeHelperBase.resolveColor(
                itemView.context,
                R.attr.vk_accent
            )
        )
    }

    override fun onBind(item: CatalogItem.Section.Category) {
        // Together with the button role set in init, this makes screen readers announce the title
        // as a button.
        itemView.contentDescription = item.category.title
        titleView.text = item.category.title

        // Falls back to the local icon when the logo is missing, when it has no image for this
        // width, or when that image has no URL.
        val avatarUrl = item.category.logo?.getImageByWidth(categoryIconSize)?.url
        if (avatarUrl != null) {
            imageController.load(avatarUrl, imageParams)
        } else {
            val drawableRes = CategoriesUtils.getIconIdForSectionId(item.category.sectionId)
            val drawable =
                AppCompatResources.getDrawable(itemView.context, drawableRes)
            imageController.load(drawable, imageParams)
        }
    }

    companion object {
        private val categoryIconSize = Screen.dp(28)
    }
}
