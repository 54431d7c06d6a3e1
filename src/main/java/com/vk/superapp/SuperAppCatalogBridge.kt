package com.vk.superapp

import android.view.View

/**
 * What the host app tells the mini apps catalog: the features it turns on (sent with catalog
 * requests, and a cached page is valid only for the same ones), whether sections are drawn on
 * rounded backgrounds, and how it hints at the catalog's badges.
 */
interface SuperAppCatalogBridge {

    val activeFeatures: String?

    val isRoundedCornerBackgroundEnabled: Boolean

    /** Shows the host's hint about the apps with badges next to [anchor]. */
    fun showOpenCatalogWithBadgesHint(anchor: View)
}

/** The catalog bridge the host set; null when it set none (no features, square sections, no hint). */
var superAppCatalogBridge: SuperAppCatalogBridge? = null
