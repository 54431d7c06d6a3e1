/*
 * Lays out a horizontal row whose only child is a single-line field with a phone keyboard.
 */
package com.vk.auth.ui

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout

/** The phone entry of the sign-in screens: the number field [phoneEditText]. */
class VkAuthPhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val phoneEditText: EditText = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_PHONE
        isSingleLine = true
    }

    init {
        orientation = HORIZONTAL
        // Width 0 with weight 1 makes the field take all the width the row has left.
        addView(phoneEditText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
}
