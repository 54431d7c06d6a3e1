package com.vk.auth.ui

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.children
import com.vk.auth.common.R
import com.vk.core.extensions.setVisibleOrGone

/**
 * The password field of the auth screens: the entry (the EditText the layout puts inside, or one
 * of its own) and an action link at its end, the "forgot password" link of the sign-in screens.
 */
class VkAuthPasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var editText: EditText? = null

    private val actionButton = TextView(context).apply {
        setText(R.string.vk_auth_forgot_pass)
        visibility = View.GONE
    }

    init {
        addView(actionButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        passwordEditText()
    }

    /** The entry: the EditText inside this view, made when the layout put none. */
    private fun passwordEditText(): EditText = editText
        ?: (children.filterIsInstance<EditText>().firstOrNull() ?: EditText(context).also {
            it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }).also { editText = it }

    /** What is typed in the entry. */
    val password: String
        get() = passwordEditText().text.toString()

    /** The entry's background: [backgroundId], or the normal look for null. */
    fun setPasswordBackgroundId(@DrawableRes backgroundId: Int?) {
        passwordEditText().setBackgroundResource(backgroundId ?: R.drawable.vk_auth_bg_edittext_stated)
    }

    /** The action link calls [listener]; [visible] shows it. */
    fun setActionButtonClickListener(listener: (View) -> Unit, visible: Boolean) {
        actionButton.setOnClickListener(listener)
        actionButton.setVisibleOrGone(visible)
    }
}
