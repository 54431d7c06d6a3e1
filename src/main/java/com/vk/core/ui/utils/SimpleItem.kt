package com.vk.core.ui.utils

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

/** The kinds of rows of SimpleAdapter, each with its own layout; type is the adapter's view type. */
enum class ItemType(val type: Int) {
    DEFAULT(0),
    TITLE(1),
    DEFAULT_WITH_CHECK(2)
}

/**
 * A row of SimpleAdapter: a title (a string resource, or titleStr when that is 0) and an optional
 * icon, tinted with the accent colour, or the destructive one for a destructive action.
 */
data class SimpleItem(
    @StringRes val title: Int = 0,
    val titleStr: String? = null,
    @DrawableRes val icon: Int = 0,
    val iconDrawable: Drawable? = null,
    val isDestructive: Boolean = false,
    @ColorRes val forceIconColorRes: Int? = null,
    @ColorInt val forceIconColor: Int? = null,
    val titleColorAttr: TitleColorAttr = TitleColorAttr.DEFAULT,
    val titleStartMargin: Int? = null,
    @IdRes val rootViewId: Int = View.NO_ID,
    val itemType: ItemType = ItemType.DEFAULT
)
