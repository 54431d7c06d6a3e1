package ru.pelraro.ui.moretab

import androidx.annotation.DrawableRes

/**
 * One card of the more tab: its texts, art and the action run when it is tapped. A null
 * description hides the description line.
 */
data class MoreTabListItem(
        val onClick: () -> Unit,
        val title: String,
        val description: String?,
        @DrawableRes val iconRes: Int,
        @DrawableRes val backgroundRes: Int
)
