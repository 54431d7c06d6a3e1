package com.vk.lists

/**
 * Where an item stands in its card of a card-styled list, as RoundedCardItemDecoration draws it:
 * 1 a card of its own, 2 the last item of a card, 4 the first one, 6 one in the middle.
 */
interface BlockTypeProvider {
    fun getBlockType(position: Int): Int
}
