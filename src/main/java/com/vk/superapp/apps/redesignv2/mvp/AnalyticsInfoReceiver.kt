package com.vk.superapp.apps.redesignv2.mvp

import androidx.recyclerview.widget.RecyclerView
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem

/**
 * Receives what the apps catalog screen reports for its analytics: the list it shows, the clicks
 * on its items and the sections and categories of each loaded page.
 */
interface AnalyticsInfoReceiver {

    /** The catalog's list is ready; the receiver may watch which items it shows. */
    fun initialize(recyclerView: RecyclerView)

    /**
     * An item of the section [sectionTrackCode] was clicked, at [innerIndex] inside it (null for
     * the section itself); [isApp] is true when the click opens a mini app.
     */
    fun onItemClicked(sectionTrackCode: String, innerIndex: Int?, isApp: Boolean)

    /** The catalog is reloaded: what was collected for the old page is dropped. */
    fun clearSnapshot()

    /** The track codes of the sections the catalog now shows. */
    fun onTrackCodesCollected(trackCodes: Set<String>)

    /** The category sections the catalog now shows, grouped by their section's track code. */
    fun onCategoriesCollected(categories: Map<String, List<CatalogItem>>)
}
