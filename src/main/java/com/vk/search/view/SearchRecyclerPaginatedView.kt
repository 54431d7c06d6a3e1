/*
 * A paginated search list whose empty state is a 14sp subhead-coloured text saying nothing was
 * found, with 16dp side padding. The empty view, and anything else that uses createLayoutParams,
 * gets wrap-content params centred in the frame. A bottom margin equal to the bottom navigation
 * height keeps that centring within the space above the bar.
 */
package com.vk.search.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.vk.core.util.Screen
import com.vk.lists.RecyclerPaginatedView
import com.vk.palette.VkThemeHelperBase
import com.vk.search.R

open class SearchRecyclerPaginatedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerPaginatedView(context, attrs, defStyle) {

    @SuppressLint("ResourceType")
    override fun createEmptyView(context: Context, attrs: AttributeSet?): View {
        return AppCompatTextView(context).apply {
            VkThemeHelperBase.setDynamicTextColor(this, R.attr.vk_text_subhead)
            textSize = 14f
            setText(R.string.vk_discover_search_empty_list)
            setPadding(Screen.dp(16), 0, Screen.dp(16), 0)
            layoutParams = createLayoutParams()
        }
    }

    override fun createLayoutParams(): FrameLayout.LayoutParams =
        createDefaultLayoutParams(context)

    companion object {
        // Public so other code can reuse the same placement. The margin is read from resources on
        // each call, using the given context.
        fun createDefaultLayoutParams(context: Context): FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            ).apply {
                bottomMargin = context.resources.getDimensionPixelOffset(
                    R.dimen.vk_bottom_navigation_height
                )
            }
    }
}
