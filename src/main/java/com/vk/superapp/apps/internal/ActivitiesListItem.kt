/*
 * Holds one row of activities and matches another entry only when its activities list is equal.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebAppActivities

internal class ActivitiesListItem(val activities: List<WebAppActivities>) : BaseAppItem() {

    override var viewType: Int = ITEM_LIST_ACTIVITIES

    override fun checkEquals(item: BaseAppItem): Boolean {
        if (item !is ActivitiesListItem) return false
        return activities == item.activities
    }

    override fun checkTheSame(item: BaseAppItem): Boolean {
        // The whole list acts as the identity, so any change to the list makes this a new element.
        return item is ActivitiesListItem && item.activities == activities
    }
}
