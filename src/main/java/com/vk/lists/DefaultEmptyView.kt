package com.vk.lists

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The message a paginated list shows when it has no items.
 */
open class DefaultEmptyView(context: Context) : AppCompatTextView(context) {

    init {
        gravity = Gravity.CENTER
    }
}
