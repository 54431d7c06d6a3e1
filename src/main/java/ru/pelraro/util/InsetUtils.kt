/*
 * Gives Java callers a static way to install margin inset listeners on a view.
 */
package ru.pelraro.util

import android.view.View
import ru.pelraro.utils.Insets
import ru.pelraro.utils.setMarginInsetsListener

object InsetUtils {
    @JvmStatic
    fun applyInsets(view: View, vararg insets: Insets) {
        view.setMarginInsetsListener(*insets)
    }
}
