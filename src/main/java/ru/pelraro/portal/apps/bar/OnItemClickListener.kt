package ru.pelraro.portal.apps.bar

import android.view.View

/**
 * Told when an item of an AbstractAdapter is clicked: the item's holder and the clicked view.
 */
interface OnItemClickListener<VH> {

    fun onItemClick(value: VH, view: View)
}
