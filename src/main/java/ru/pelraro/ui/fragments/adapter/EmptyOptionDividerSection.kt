/*
 * Option section holding a single empty divider row. The row renders as a non-clickable spacer
 * that accessibility services do not announce, and it is shown or removed according to the
 * section's visibility.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.my.mail.R

import ru.pelraro.utils.setAccessibilityDelegateCompatWithDefaults

class EmptyOptionDividerSection(
    context: Context,
    divider: EmptyOptionDivider
) : OptionSection<EmptyOptionDivider>(context, listOf(divider)) {

    private fun getLayoutResId(): Int = R.layout.leeloo_account_settings_empty_divider

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused as it is. Only a missing one is inflated, and it is not
        // attached to the parent.
        val result = convertView ?: layoutInflater.inflate(getLayoutResId(), parent, false)
        result.isClickable = false
        parent?.isClickable = false
        result.setAccessibilityDelegateCompatWithDefaults(onInitializeAccessibilityNodeInfo = { _, accessibilityNodeInfo ->
            accessibilityNodeInfo?.isAccessibilityFocused = false
            accessibilityNodeInfo?.isVisibleToUser = false
        })
        // The parent gets the same node-info override, so the container around the divider is not
        // announced either.
        parent?.setAccessibilityDelegateCompatWithDefaults(onInitializeAccessibilityNodeInfo = { _, accessibilityNodeInfo ->
            accessibilityNodeInfo?.isAccessibilityFocused = false
            accessibilityNodeInfo?.isVisibleToUser = false
        })
        if (!isSectionVisible()) {
            result.visibility = View.GONE
        } else {
            result.visibility = View.VISIBLE
        }
        return result
    }

}
