package com.vk.auth.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.vk.auth.common.R
import com.vk.core.extensions.setVisibleOrGone

/**
 * The auth screens' toolbar: a navigation button at the start (a close icon, hidden until asked
 * for) and a picture, usually the service logo, in the middle.
 */
class VkAuthToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val navigationButton = ImageButton(context).apply {
        setImageResource(R.drawable.vk_icon_cancel_24)
        setBackgroundColor(0)
        visibility = View.GONE
    }

    private val pictureView = ImageView(context)

    init {
        addView(navigationButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(pictureView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    var isNavigationIconVisible: Boolean
        get() = navigationButton.visibility == View.VISIBLE
        set(value) = navigationButton.setVisibleOrGone(value)

    /** Shows [icon] as the navigation button; null hides the button. */
    fun setNavigationIcon(icon: Drawable?) {
        navigationButton.setImageDrawable(icon)
        isNavigationIconVisible = icon != null
    }

    fun setNavigationOnClickListener(listener: (View) -> Unit) {
        navigationButton.setOnClickListener(listener)
    }

    /** Shows [picture] in the middle; null clears it. */
    fun setPicture(picture: Drawable?) {
        pictureView.setImageDrawable(picture)
    }
}
