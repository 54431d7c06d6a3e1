/*
 * Builds a PaginationHelper, plainly or bound to the view, and fills in the view's data info
 * provider only when the builder has none, so an explicitly set provider is kept.
 */
package com.vk.lists

fun PaginationHelper.Builder.build(abstractPaginatedView: RecyclerPaginatedView): PaginationHelper {
    if (dataInfoProvider == null) {
        dataInfoProvider = abstractPaginatedView.dataInfoProvider
    }

    return build()
}

fun PaginationHelper.Builder.buildAndBind(abstractPaginatedView: RecyclerPaginatedView): PaginationHelper {
    if (dataInfoProvider == null) {
        dataInfoProvider = abstractPaginatedView.dataInfoProvider
    }

    return buildAndBindDelegate(abstractPaginatedView)
}

@Deprecated("")
fun RecyclerPaginatedView.provider(): PaginationHelper.DataInfoProvider {
    return dataInfoProvider
}
