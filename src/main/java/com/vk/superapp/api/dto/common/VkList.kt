package com.vk.superapp.api.dto.common

/**
 * One page of a longer list: the page's items, and in [total] how many the server holds in all
 * (the count that paging goes on from).
 */
class VkList<T>(count: Int, items: List<T>) : ArrayList<T>(items) {
    val total: Int = count
}
