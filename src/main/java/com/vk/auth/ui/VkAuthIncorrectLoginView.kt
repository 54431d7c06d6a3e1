package com.vk.auth.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.auth.common.R

/** The note under the login entry that the login or password is wrong, with a link to restore access. */
class VkAuthIncorrectLoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val resetView = TextView(context).apply { setText(R.string.vk_auth_forgot_pass) }

    init {
        orientation = VERTICAL
        addView(TextView(context).apply { setText(R.string.vk_auth_incorrect_login_message) })
        addView(resetView)
    }

    /** The restore link calls [listener]. */
    fun setResetClickListener(listener: () -> Unit) {
        resetView.setOnClickListener { listener() }
    }
}
