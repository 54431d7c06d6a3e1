/*
 * Maps each title colour choice to the theme attribute that is resolved for a row's text.
 */
package com.vk.core.ui.utils

import com.vk.core.ui.R

enum class TitleColorAttr(val resId: Int) {
    DEFAULT(R.attr.vk_text_primary),
    DESTRUCTIVE(R.attr.vk_destructive),
    SUBHEAD(R.attr.vk_text_subhead)
}
