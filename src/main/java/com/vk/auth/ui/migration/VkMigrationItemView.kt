/*
 * A horizontal row pairing an icon with a text label, filled once from the vk_icon and vk_text XML
 * attributes when the view is built and replaceable later through setDrawable and setText.
 */
package com.vk.auth.ui.migration

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.vk.auth.client.R

class VkMigrationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val icon: ImageView
    private val text: TextView

    init {
        // Inflating with attachToRoot true makes the layout's children children of this
        // LinearLayout, which the findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.vk_migration_item_layout, this, true)
        gravity = Gravity.CENTER_VERTICAL

        icon = findViewById(R.id.icon)
        text = findViewById(R.id.text)

        // No default style resource is passed, so a missing vk_icon or vk_text gives null, which
        // clears the icon or leaves the label empty.
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.VkMigrationItemView,
            defStyleAttr,
            0
        )
        try {
            icon.setImageDrawable(a.getDrawable(R.styleable.VkMigrationItemView_vk_icon))
            text.text = a.getText(R.styleable.VkMigrationItemView_vk_text)
        } finally {
            a.recycle()
        }
    }

    fun setDrawable(@DrawableRes drawableId: Int) {
        icon.setImageResource(drawableId)
    }

    fun setText(text: String) {
        this.text.text = text
    }

}
