/*
 * Returns the constructor value for every page index; DEFAULT uses 30 items per page.
 */
package com.vk.lists.pagesize

class ConstantPageSizeStrategy(defaultPageSize: Int) : PageSizeStrategy(defaultPageSize) {

    override val pageSize: Int = defaultPageSize

    companion object {
        @JvmField
        val DEFAULT = ConstantPageSizeStrategy(30)
    }
}
