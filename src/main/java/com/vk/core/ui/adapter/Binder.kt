package com.vk.core.ui.adapter

import android.view.View

/**
 * Fills a list item's views with an item: [onCreate] collects the views of a new item view,
 * [onBind] puts the item in them.
 */
abstract class Binder<T> {

    abstract fun onCreate(itemView: View): ViewReferrer

    abstract fun onBind(referrer: ViewReferrer, item: T, position: Int)

    /** Binds an item that can be selected; without its own form it binds as [onBind] does. */
    open fun onBind(referrer: ViewReferrer, item: T, position: Int, isSelected: Boolean) {
        onBind(referrer, item, position)
    }
}
