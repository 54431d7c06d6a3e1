/*
 * Binds a ScopeItem into a list row. onCreate wraps the inflated row in a ViewReferrer, and the
 * selection-aware onBind fills the CheckBox with id scope using the item's description with its
 * first letter capitalized.
 */
package com.vk.superapp.browser.internal.ui.scopes

import android.view.View
import android.widget.CheckBox
import com.vk.core.ui.adapter.Binder
import com.vk.core.ui.adapter.ViewReferrer
import com.vk.superapp.bridges.dto.ScopeItem
import com.vk.superapp.browser.R

internal class ScopeBinder : Binder<ScopeItem>() {
    override fun onBind(referrer: ViewReferrer, item: ScopeItem, position: Int) {
    }

    override fun onBind(
        referrer: ViewReferrer,
        item: ScopeItem,
        position: Int,
        isSelected: Boolean
    ) {
        super.onBind(referrer, item, position, isSelected)

        (referrer.getView(R.id.scope) as CheckBox).apply {
            text = item.description.capitalize()
            // The check state follows the adapter's selection flag, not any field of the item.
            isChecked = isSelected
        }
    }

    override fun onCreate(itemView: View): ViewReferrer = ViewReferrer().also {
        it.addView(itemView)
    }
}
