package com.vk.superapp.apps.redesignv2.view

import android.content.Context
import android.util.AttributeSet
import com.vk.lists.RecyclerPaginatedView

/**
 * The paginated list of the apps catalog screen (its layout's catalog list). It shows the catalog
 * pages, the loading state and the retry view of [RecyclerPaginatedView] as they are.
 */
class CatalogRecyclerPaginatedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerPaginatedView(context, attrs, defStyle)
