package com.vk.superapp.bridges.dto

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

/**
 * A bottom sheet a mini app's command asks the app to show: an icon (a drawable, a resource or an
 * image url), a title and message, up to three buttons and what a cancel does; [tag] names the
 * shown sheet.
 */
data class WebAppBottomSheetData(
    val icon: Drawable? = null,
    @DrawableRes val iconRes: Int? = null,
    val iconUrl: String? = null,
    val isCircle: Boolean? = null,
    val title: String? = null,
    val message: String? = null,
    val positiveButton: Button? = null,
    val negativeButton: Button? = null,
    val actionButton: Button? = null,
    val onCancelListener: OnCancelListener? = null,
    val tag: String? = null
) {

    data class Button(val title: String, val clickListener: OnButtonClickedListener?)

    fun interface OnButtonClickedListener {
        fun onClicked()
    }

    fun interface OnCancelListener {
        fun onCancel()
    }

    /** The answers to a confirmation screen. */
    interface OnClickListener {
        fun onPositive()

        fun onNegative()

        fun onCancel()
    }

    class Builder {
        private var data = WebAppBottomSheetData()

        fun setIcon(@DrawableRes iconRes: Int) = apply { data = data.copy(iconRes = iconRes) }

        fun setTitle(title: String) = apply { data = data.copy(title = title) }

        fun setMessage(message: String) = apply { data = data.copy(message = message) }

        fun setPositiveButton(title: String, listener: OnButtonClickedListener) =
            apply { data = data.copy(positiveButton = Button(title, listener)) }

        fun setNegativeButton(title: String, listener: OnButtonClickedListener) =
            apply { data = data.copy(negativeButton = Button(title, listener)) }

        fun setOnCancelListener(listener: OnCancelListener) = apply { data = data.copy(onCancelListener = listener) }

        fun build(): WebAppBottomSheetData = data
    }
}
