package com.vk.superapp.apps.redesignv2.mvp

import com.vk.superapp.api.dto.widgets.actions.WebAction

/**
 * Runs the action of a tapped catalog element (a header button, an item): [title] names the
 * element, [sectionTrackCode] and [innerIndex] (its place in the section) go to the click
 * statistics.
 */
interface WebActionHandler {

    fun handleAction(webAction: WebAction?, title: String?, sectionTrackCode: String, innerIndex: Int? = null)
}
