/*
 * Maps five cloud storage fill levels, from enough space to overfull, to a title string resource,
 * a theme color attribute and a text tag. ALMOST_FULL, FULL and OVERFULL share the same negative
 * background color, so only their title and tag tell them apart.
 */
package ru.pelraro.logic.content

import com.my.mail.R

enum class CloudQuotaSize(val text: Int,
                          val color: Int,
                          val rbParam: String) {
    ENOUGH_SPACE(
        R.string.quotas_cloud_title_default,
        R.attr.vkuiColorBackgroundAccent,
        "enough"
    ),
    LOW_SPACE(
        R.string.quotas_cloud_title_fill_up_soon,
        R.attr.vkuiColorBackgroundAccentAlternative,
        "gettingFull"
    ),
    ALMOST_FULL(
        R.string.quotas_cloud_title_almost_full,
        R.attr.vkuiColorBackgroundNegative,
        "almostFull"
    ),
    FULL(
        R.string.quotas_cloud_title_full,
        R.attr.vkuiColorBackgroundNegative,
        "full"
    ),
    OVERFULL(
        R.string.quotas_cloud_title_overfull,
        R.attr.vkuiColorBackgroundNegative,
        "overfull"
    )
}
