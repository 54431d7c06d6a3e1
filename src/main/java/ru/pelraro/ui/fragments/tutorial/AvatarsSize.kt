/*
 * Maps each avatar size class to a dimension and a checkbox drawable, and turns them into a pixel
 * size, a radius and an icon bounded to that size for a given Context.
 */
package ru.pelraro.ui.fragments.tutorial

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes

import com.my.mail.R

enum class AvatarsSize(@DimenRes private val sizeRes: Int, @DrawableRes private val iconRes: Int) {
    LARGE(R.dimen.mail_list_avatar_large, R.drawable.avatar_checkbox_large),
    SMALL(R.dimen.mail_list_avatar_small, R.drawable.avatar_checkbox_small);

    fun getSize(context: Context): Int {
        return context.resources.getDimensionPixelSize(sizeRes)
    }

    fun getRadius(context: Context): Int {
        return getSize(context) / 2
    }

    fun getIcon(context: Context): Drawable {
        val icon = context.resources.getDrawable(iconRes, null)
        // The diameter is the radius doubled, so an odd size loses a pixel: 41 px gives radius 20
        // and bounds of 40 by 40.
        val diameter = getRadius(context) * 2
        icon.setBounds(0, 0, diameter, diameter)
        return icon
    }
}
