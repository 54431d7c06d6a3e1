/*
 * Relative layout whose suggested minimum size is only its own minimum height and width, so the
 * background drawable's minimum size is ignored during measurement.
 */
package com.vk.auth.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class WrapRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    override fun getSuggestedMinimumHeight(): Int {
        return super.getMinimumHeight()
    }

    override fun getSuggestedMinimumWidth(): Int {
        return super.getMinimumWidth()
    }
}
