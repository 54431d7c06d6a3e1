/*
 * Header adapter that gets its card block types from a CardDecorationHelper built over itself, and
 * draws a divider before each header row.
 */
package com.vk.lists

import com.vk.lists.decoration.CardDecorationHelper

abstract class HeaderCardAdapter<T> : HeaderAdapter<T>, CardDecorationHelper.SimpleCardProvider,
    BlockTypeProvider {

    private val cardDecorationHelper: CardDecorationHelper

    constructor(list: ListDataSet<T>?) : super(list) {
        cardDecorationHelper = CardDecorationHelper(this)
    }

    constructor() : this(null)

    abstract fun headerViewType(): Int

    override fun getBlockType(position: Int): Int {
        return cardDecorationHelper.getBlockType(position)
    }

    override fun itemCount(): Int {
        return getItemCount()
    }

    /**
     * True only when a next row exists and has the header view type, so the last position always
     * returns false.
     */
    override fun shouldDrawDivider(position: Int): Boolean {
        return position < itemCount - 1 && getItemViewType(position + 1) == headerViewType()
    }
}
