/*
 * Supplies the position of the first visible item as an Int.
 */
package com.vk.lists

interface FirstVisiblePositionProvider {
    fun getFirstVisiblePosition(): Int
}
