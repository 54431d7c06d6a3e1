/*
 * Callback that receives a clicked item together with its position.
 */
package com.vk.lists

interface ItemClickListener<T> {
    fun onItemClicked(obj: T, position: Int)
}
