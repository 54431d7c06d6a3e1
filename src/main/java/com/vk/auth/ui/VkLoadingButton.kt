/*
 * A FrameLayout button with a text label, a progress wheel and start and end icons. The icon views
 * come from image controllers made by the superapp image factory and replace placeholder views
 * from the inflated layout. Init reads text, a text color resource, icon gravity, an icon and a
 * tint from styled attributes. setLoading swaps the text and wheel between visible and invisible.
 * onLayout moves the start icon next to the text when centre gravity is chosen.
 */
package com.vk.auth.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IntRange
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import com.pnikosis.materialishprogress.ProgressWheel
import com.vk.auth.common.R
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.image.VKImageController.ImageParams
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.utils.styledSak

open class VkLoadingButton @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(ctx.styledSak(), attrs, defStyleAttr, R.style.VkAuth_Button_Primary) {

    companion object

    private val textView: VkAuthTextView
    private val progressWheel: ProgressWheel
    private val startIconImage: VKImageController<View> = superappImage.factory.create(context)
    private val endIconImage: VKImageController<View> = superappImage.factory.create(context)

    /**
     * These let subclasses load images into either icon directly.
     */
    protected val startIconController get() = startIconImage
    protected val endIconController get() = endIconImage

    val text: CharSequence?
        get() = textView.text

    /**
     * Only onLayout reads this. It is true for attribute value 0 and false for any other value.
     */
    private var isStartGravity = true

    init {
        val rootView: View = LayoutInflater.from(context).inflate(R.layout.vk_auth_loader_button_layout, this, true)
        textView = rootView.findViewById(R.id.vk_loading_btn_textView)
        progressWheel = rootView.findViewById(R.id.vk_loading_btn_progress)
        setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)

        val startIcon: VKPlaceholderView = rootView.findViewById(R.id.vk_loading_btn_start_icon)
        val endIcon: VKPlaceholderView = rootView.findViewById(R.id.vk_loading_btn_end_icon)
        // The controllers' own views take the placeholders' places, so later loads go into the
        // visible layout.
        startIcon.replaceWith(startIconImage.view)
        endIcon.replaceWith(endIconImage.view)
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.VkLoadingButton, defStyleAttr, R.style.VkAuth_Button_Primary)
        // -1 means no color resource was given. In that case the style's text color stays and the
        // wheel color is not changed.
        var textColor = -1
        try {
            setText(a.getText(R.styleable.VkLoadingButton_android_text))
            textColor = a.getResourceId(R.styleable.VkLoadingButton_android_textColor, -1)
            setLeftIconGravity(a.getInt(R.styleable.VkLoadingButton_vk_left_icon_gravity, 0))
            setLeftIcon(
                leftIcon = a.getDrawable(R.styleable.VkLoadingButton_vk_left_icon),
                leftIconTint = a.getColor(R.styleable.VkLoadingButton_vk_left_icon_tint, 0)
            )
        } finally {
            a.recycle()
        }
        textView.text = text
        if (textColor != -1) {
            setTextColor(textColor)
        }
    }

    /**
     * Keeps the wheel's current progress. The value is saved before the children restore their
     * state and written back afterwards, so the value in place wins over the one restored from the
     * container.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        val progress = progressWheel.progress
        super.dispatchRestoreInstanceState(container)
        progressWheel.setProgress(progress)
    }

    /**
     * Отвечает за отображение иконки слева от текста
     */
    fun setLeftIcon(leftIcon: Drawable?, @ColorInt leftIconTint: Int) {
        // A tint of 0 means no color filter, so a fully transparent color can't be used as a tint.
        val params = if (leftIconTint != 0) {
            ImageParams(colorFilterColor = leftIconTint)
        } else {
            ImageParams()
        }
        startIconImage.load(leftIcon, params = params)
    }

    /**
     * 0 - left gravity(default)
     * 1 - center gravity
     */
    fun setLeftIconGravity(@IntRange gravity: Int) {
        isStartGravity = (gravity == 0)
        requestLayout()
    }

    /**
     * This runs after the normal frame layout. With centre gravity and a visible icon, the icon is
     * moved so its right edge meets the text's left edge, keeping its vertical bounds. For
     * example, with the text's left at 120 and an icon width of 24, the icon spans 96 to 120.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val imageView: View = startIconImage.view
        val imageWidth: Int = imageView.measuredWidth
        if (imageView.isVisible && !isStartGravity) {
            imageView.layout(textView.left - imageWidth, imageView.top, textView.left, imageView.bottom)
        }
    }

    /**
     * Uses INVISIBLE instead of GONE, so the text keeps its space and the button's size does not
     * change. Clicks are turned off while loading.
     */
    open fun setLoading(isLoading: Boolean) {
        when {
            isLoading -> {
                progressWheel.visibility = View.VISIBLE
                textView.visibility = View.INVISIBLE
                isClickable = false
            }
            else -> {
                progressWheel.visibility = View.INVISIBLE
                textView.visibility = View.VISIBLE
                isClickable = true
            }
        }
    }

    fun setText(value: CharSequence?) {
        textView.text = value
    }

    /**
     * Takes a color resource id, not a color value. The wheel uses that list's color for the
     * enabled state, falling back to its default color, so the wheel matches the text.
     */
    fun setTextColor(@ColorRes textColor: Int) {
        textView.setTextColorStateList(textColor)

        val colorStateList = AppCompatResources.getColorStateList(context, textColor)
        val color = colorStateList.getColorForState(intArrayOf(android.R.attr.state_enabled), colorStateList.defaultColor)
        progressWheel.setBarColor(color)
    }
}
