/*
 * Builds themed card and bottom-sheet backgrounds. Four factories wrap an elevation drawable in
 * InnerStrokeDrawable with a 0.7dp border in the modal card border colour and 12dp corners. The
 * other two take a plain drawable resource and tint it. The dp sizes are converted once and kept
 * in this object.
 */
package com.vk.core.ui.utils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.vk.core.extensions.getDrawableCompat
import com.vk.core.extensions.resolveColor
import com.vk.core.ui.R
import com.vk.core.ui.view.InnerStrokeDrawable
import com.vk.core.util.Screen

object CardsDrawable {

    private val strokeWidth = Screen.dp(0.7f)
    private val cornerRadius = Screen.dp(12).toFloat()
    private val inset = Screen.dp(8)
    private val bottomInset = Screen.dp(16)

    @JvmStatic
    fun getCard16Drawable(context: Context) = InnerStrokeDrawable(context, 0, strokeWidth, context.resolveColor(R.attr.vk_modal_card_border), cornerRadius).apply {
        setDrawable(R.drawable.vk_bg_card_elevation16)
        setColor(context.resolveColor(R.attr.vk_modal_card_background))
        // Layer 1 gets no inset here. The elevation 8 variants inset it by 8dp on each side, and
        // getCard8Drawable uses 16dp at the bottom.
        setLayerInset(1, 0, 0, 0, 0)
    }

    @JvmStatic
    fun getCard16TopDrawable(context: Context): Drawable? = context.getDrawableCompat(R.drawable.vk_bg_card_elevation16_top)?.apply {
        mutate()
        // mutate keeps the MULTIPLY filter from reaching other drawables that share this
        // resource's state.
        setColorFilter(context.resolveColor(R.attr.vk_modal_card_background), PorterDuff.Mode.MULTIPLY)
    }

    @JvmStatic
    fun getCard8CroppedDrawable(context: Context) = InnerStrokeDrawable(context, 0, strokeWidth, context.resolveColor(R.attr.vk_modal_card_border), cornerRadius).apply {
        setDrawable(R.drawable.vk_bg_card_elevation8_cropped)
        setColor(context.resolveColor(R.attr.vk_modal_card_background))
        setLayerInset(1, inset, inset, inset, inset)
    }

    @JvmStatic
    fun getCard8CroppedDrawableDark(context: Context) = InnerStrokeDrawable(context, 0, strokeWidth, context.resolveColor(R.attr.vk_modal_card_border), cornerRadius).apply {
        setDrawable(R.drawable.vk_bg_card_elevation8_cropped)
        // The fill is a fixed gray colour, not the themed card background attribute, so it does
        // not follow the theme.
        setColor(ContextCompat.getColor(context, R.color.vk_gray_800))
        setLayerInset(1, inset, inset, inset, inset)
    }

    @JvmStatic
    fun getCard8Drawable(context: Context) = InnerStrokeDrawable(context, 0, strokeWidth, context.resolveColor(R.attr.vk_modal_card_border), cornerRadius).apply {
        setDrawable(R.drawable.vk_bg_card_elevation8)
        setColor(context.resolveColor(R.attr.vk_modal_card_background))
        setLayerInset(1, inset, inset, inset, bottomInset)
    }

    @JvmStatic
    fun getModalBottomSheetBackground(
        context: Context,
        @ColorInt tint: Int? = null
    ): Drawable? = context.getDrawableCompat(R.drawable.vk_bg_modal_bottom_sheet)?.also {
        if (tint != null) {
            // SRC_IN paints the tint through the drawable's alpha shape. With a null tint no
            // filter is set, and a missing drawable yields null.
            it.colorFilter = PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN)
        }
    }
}
