/*
 * Gives each position a block type based on whether shouldDrawDivider holds for the previous
 * position and for this one.
 */
package com.vk.lists.decoration

import com.vk.lists.BlockTypeProvider

/**
 * Ассист для помощи в определении расположения внутри карточки
 */
class CardDecorationHelper(val simpleCardProvider: SimpleCardProvider) : BlockTypeProvider {

    override fun getBlockType(position: Int): Int {
        val count = simpleCardProvider.itemCount()
        return if (position < 0 || position >= count) {
            1
        } else {
            val hasPreviousDivider =
                position > 0 && simpleCardProvider.shouldDrawDivider(position - 1)
            val hasNextDivider = simpleCardProvider.shouldDrawDivider(position)
            val hasTwoNextDivider =
                position < count - 1 && simpleCardProvider.shouldDrawDivider(position + 1)
            // Example: dividers at 2 and 3 give position 3 the type 6, a divider only at 2 gives
            // 2, and only at 3 gives 4. Positions outside 0 until itemCount give 1.
            if (hasPreviousDivider && hasNextDivider) 6 else if (hasPreviousDivider) 2 else if (hasNextDivider) 4 else 1
        }
    }

    interface SimpleCardProvider {

        fun itemCount(): Int

        fun shouldDrawDivider(position: Int): Boolean
    }
}
