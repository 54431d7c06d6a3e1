/*
 * Inflates a titled snackbar layout and fills its title, optional description and optional icon; a
 * null description or icon passes false to setVisibleOrGone for that view.
 */
package com.vk.core.snackbar

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.vk.core.extensions.getDrawableCompat
import com.vk.core.extensions.setVisibleOrGone

internal class TitledSnackbarView(context: Context) : ConstraintLayout(context) {

    private val titleView: TextView
    private val descriptionView: TextView
    private val iconView: ImageView

    init {
        View.inflate(context, R.layout.vk_titled_snackbar, this)
        titleView = findViewById(R.id.tv_title)
        descriptionView = findViewById(R.id.tv_description)
        iconView = findViewById(R.id.iv_icon)
    }

    fun setDescription(text: CharSequence?) {
        descriptionView.setVisibleOrGone(text != null)
        // With null the view keeps its old text, and only its visibility changes.
        text ?: return
        descriptionView.text = text
    }

    fun setIcon(@DrawableRes icon: Int?, @ColorInt tint: Int?) {
        iconView.setVisibleOrGone(icon != null)
        if (icon != null) {
            // The filter is set on the ImageView, not on the drawable, so it applies to the
            // drawable set on the next line; a null tint leaves any earlier filter in place.
            tint?.let { iconView.setColorFilter(it) }
            iconView.setImageDrawable(context.getDrawableCompat(icon))
        }
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }
}
