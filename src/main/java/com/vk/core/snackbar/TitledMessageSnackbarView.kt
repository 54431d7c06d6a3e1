/*
 * Inflates a layout into a ConstraintLayout and fills its title, message, action and icon views;
 * each setter calls setVisible on its view before filling it, and nothing here hides a view again.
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
import com.vk.core.extensions.setVisible

internal class TitledMessageSnackbarView(context: Context) : ConstraintLayout(context) {

    private val titleView: TextView
    private val messageView: TextView
    private val actionView: TextView
    private val iconView: ImageView

    init {
        View.inflate(context, R.layout.vk_titled_message_snackbar, this)

        titleView = findViewById(R.id.tv_title)
        messageView = findViewById(R.id.tv_description)
        actionView = findViewById(R.id.tv_action)
        iconView = findViewById(R.id.iv_icon)
    }

    fun setIcon(@DrawableRes image: Int) {
        iconView.setVisible()
        iconView.setImageDrawable(context.getDrawableCompat(image))
    }

    fun setActionText(text: CharSequence) {
        actionView.setVisible()
        actionView.text = text
    }

    /**
     * Replaces any earlier listener on the action view, and the block is called with no arguments
     * on every click.
     */
    fun setActionClickListener(block: () -> Unit) {
        actionView.setOnClickListener { block() }
    }

    /**
     * Tints whatever drawable the icon view holds at the time of the call, so it belongs after
     * setIcon; with no drawable set, the call does nothing.
     */
    fun setIconTint(@ColorInt tint: Int, ) {
        iconView.drawable?.setTint(tint)
    }

    fun setMessage(message: CharSequence) {
        messageView.setVisible()
        messageView.text = message
    }

    fun setTitle(title: CharSequence) {
        titleView.setVisible()
        titleView.text = title
    }
}
