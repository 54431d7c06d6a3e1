/*
 * Holds one mini app in the list, and the class is open so GameItem can reuse its comparisons.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

open class AppItem(val app: WebApiApplication) : BaseAppItem() {

    override var viewType: Int = ITEM_APP

    override fun checkEquals(item: BaseAppItem): Boolean {
        if (item !is AppItem) return false
        return app == item.app
    }

    override fun checkTheSame(item: BaseAppItem): Boolean {
        // Matching ids mean the same element even if other fields changed, while checkEquals
        // compares the full app.
        return item is AppItem && item.app.id == app.id
    }
}
