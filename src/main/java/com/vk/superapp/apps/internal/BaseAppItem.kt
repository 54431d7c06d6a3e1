/*
 * Base for every entry in the mini apps list, carrying a view type and a placement and offering
 * two comparisons for diffing the list.
 */
package com.vk.superapp.apps.internal

abstract class BaseAppItem {

    companion object {
        const val ITEM_HEADER = 0
        const val ITEM_APP = 1
        const val ITEM_CAROUSEL = 2
        const val ITEM_CAROUSEL_BANNER = 3
        const val ITEM_LIST_CAROUSEL = 4
        const val ITEM_LIST_ACTIVITIES = 5
        const val ITEM_GAME = 6
        const val ITEM_LIST_GAMES = 7
        const val ITEM_GAME_BANNER = 8
    }

    /**
     * Defaults to MIDDLE, and only equals compares it.
     */
    internal var positionType: Placement = Placement.MIDDLE

    abstract var viewType: Int

    protected abstract fun checkTheSame(item: BaseAppItem): Boolean

    protected abstract fun checkEquals(item: BaseAppItem): Boolean

    open fun getItemId() = -1L

    /**
     * Content equality needs the view type, the placement and the subclass content all to match,
     * while isSameElement ignores placement.
     */
    fun equals(item: BaseAppItem): Boolean {
        return viewType == item.viewType &&
                positionType == item.positionType &&
                checkEquals(item)
    }

    fun isSameElement(item: BaseAppItem): Boolean {
        return viewType == item.viewType &&
                checkTheSame(item)
    }
}
