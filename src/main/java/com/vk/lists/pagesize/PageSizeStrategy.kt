package com.vk.lists.pagesize

abstract class PageSizeStrategy(defaultPageSize: Int) {

    protected var pageIndex = 0

    /**
     * @return Размер текущей страницы. Зависит от номера.
     */
    abstract val pageSize: Int

    fun onNextPage() {
        pageIndex++
    }

    /**
     * Extra rollbacks at the first page leave pageIndex at zero instead of going negative.
     */
    fun onRollbackPage() {
        pageIndex--
        if (pageIndex < 0)
            pageIndex = 0
    }

}
