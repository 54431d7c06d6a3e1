/*
 * Color resource ids for a quick action. The default icon and text tints are always set, while the
 * background and right-side colors stay null unless passed.
 */
package ru.pelraro.ui.quickactions

import com.my.mail.R

class QuickActionColor(
    val defaultIconTint: Int = R.color.icon_tint,
    val defaultTextColor: Int = R.color.text_accent,

    val defaultBackgroundColor: Int? = null,

    val rightBackgroundColor: Int? = null,
    val rightIconTint: Int? = null,
    val rightTextColor: Int? = null
)
