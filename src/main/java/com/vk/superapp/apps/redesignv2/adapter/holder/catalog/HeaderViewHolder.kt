/*
 * Binds section headers in the apps catalog. The sealed base fills the title and an optional
 * subtitle and marks the row as a heading for accessibility. Each subclass inflates its own layout
 * and wires a button. Recent's button clears recent apps through the search presenter. Paginated
 * and Regular show their button only when the header defines one and forward its action to a
 * WebActionHandler. Overrides of onBind must call super, as CallSuper requires, or the title and
 * subtitle stay unset.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisibleOrGone
import com.vk.superapp.getSuperAppCatalogBridge
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.mvp.WebActionHandler
import com.vk.superapp.apps.redesignv2.search.VKAppsCatalogSearchContract

internal sealed class HeaderViewHolder(@LayoutRes layoutRes: Int, container: ViewGroup) :
    VKAppsCatalogSectionViewHolder<CatalogItem.Header>(layoutRes, container) {
    private val titleView: TextView = itemView.findViewById(R.id.apps_section_header_title)
    private val subtitleView: TextView = itemView.findViewById(R.id.apps_section_header_subtitle)

    init {
        ViewCompat.setAccessibilityDelegate(itemView, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View?,
                info: AccessibilityNodeInfoCompat?
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Lets screen readers jump between section headers; info is nullable here, so
                // nothing is set when it is null.
                info?.isHeading = true
            }
        })
    }

    @CallSuper
    override fun onBind(item: CatalogItem.Header) {
        titleView.text = item.header.title.title
        // A null subtitle clears the text and hides the view, so no empty line is left over from a
        // recycled bind.
        subtitleView.text = item.header.subtitle?.title
        subtitleView.setVisibleOrGone(item.header.subtitle != null)

        // A hint anchored to the title is requested only for the section whose raw id is
        // "with_updates", and only when a catalog bridge exists. The request is made on every bind
        // of that section.
        if (item.sectionIdRaw == "with_updates") {
            getSuperAppCatalogBridge()?.showOpenCatalogWithBadgesHint(titleView)
        }
    }

    class Recent(container: ViewGroup, presenter: VKAppsCatalogSearchContract.Presenter) :
        HeaderViewHolder(R.layout.vk_item_apps_catalog_section_header_recent, container) {
        init {
            val clearRecentButtonView = itemView.findViewById<ImageView>(R.id.apps_section_header_button)
            // The click does not depend on the bound item, so it behaves the same whichever
            // section is shown.
            clearRecentButtonView.setOnClickListenerWithLock {
                presenter.clearRecentApps()
            }
        }
    }

    class Paginated(
        container: ViewGroup,
        actionHandler: WebActionHandler
    ) : HeaderViewHolder(R.layout.vk_item_apps_catalog_section_header_paginated, container) {
        private val buttonView = itemView.findViewById<Button>(R.id.apps_section_header_button)

        init {
            buttonView.setOnClickListenerWithLock {
                // Reads the item at click time. The action is null when the header has no button,
                // but onBind hides the button in that case.
                actionHandler.handleAction(
                    item.header.button?.action,
                    item.header.title.title,
                    sectionTrackCode = item.sectionTrackCode
                )
            }
        }

        override fun onBind(item: CatalogItem.Header) {
            super.onBind(item)
            buttonView.text = item.header.button?.title
            buttonView.setVisibleOrGone(item.header.button != null)
        }
    }

    /**
     * Uses the same binding and click handling as Paginated; only the inflated layout differs.
     */
    class Regular(
        container: ViewGroup,
        actionHandler: WebActionHandler
    ) : HeaderViewHolder(R.layout.vk_item_apps_catalog_section_header_regular, container) {
        private val buttonView = itemView.findViewById<Button>(R.id.apps_section_header_button)

        init {
            buttonView.setOnClickListenerWithLock {
                actionHandler.handleAction(
                    item.header.button?.action,
                    item.header.title.title,
                    sectionTrackCode = item.sectionTrackCode
                )
            }
        }

        override fun onBind(item: CatalogItem.Header) {
            super.onBind(item)
            buttonView.text = item.header.button?.title
            buttonView.setVisibleOrGone(item.header.button != null)
        }
    }
}
