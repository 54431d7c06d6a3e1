package com.vk.superapp.apps.redesignv2.mvp

import com.vk.superapp.api.dto.app.catalog.SectionAppItem

/**
 * Opens a catalog app tapped in a list; [sectionTrackCode] and [innerIndex] (its place in the
 * section) go to the click statistics.
 */
interface AppClickListener {

    fun openApp(appItem: SectionAppItem, sectionTrackCode: String, innerIndex: Int?)
}
