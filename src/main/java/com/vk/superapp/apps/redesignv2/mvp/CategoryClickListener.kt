package com.vk.superapp.apps.redesignv2.mvp

import com.vk.superapp.api.dto.app.catalog.section.AppsCategory

/**
 * Opens a catalog category tapped in a list; [sectionTrackCode] and [index] (its place in the
 * section) go to the click statistics.
 */
interface CategoryClickListener {

    fun openCategory(category: AppsCategory, sectionTrackCode: String, index: Int?)
}
