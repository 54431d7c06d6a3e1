package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.BaseCatalogTypedViewHolder

/**
 * A holder of one catalog row, its view inflated from [layoutRes] into [container].
 */
abstract class VKAppsCatalogSectionViewHolder<T : CatalogItem>(
    @LayoutRes layoutRes: Int,
    container: ViewGroup
) : BaseCatalogTypedViewHolder<T>(
    LayoutInflater.from(container.context).inflate(layoutRes, container, false)
)
