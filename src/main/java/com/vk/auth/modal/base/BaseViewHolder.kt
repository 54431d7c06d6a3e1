/*
 * Binds one row of an info list: it inflates a shared layout and sets its icon, title and an
 * optional click action. The chevron's visibility and opacity and the row's clickability all
 * follow whether the cell has an onClick and whether the UI is locked. Subclasses call bind first
 * and then fill in the description themselves.
 */
package com.vk.auth.modal.base

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.common.R
import com.vk.core.extensions.setInvisible
import com.vk.core.extensions.setVisible
import com.vk.core.extensions.setVisibleOrGone

/**
 * Every subclass inflates the same row layout without attaching it, since RecyclerView attaches
 * the view later.
 */
internal abstract class BaseViewHolder(open val parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vk_qr_info_item, parent, false)) {

    protected val icon: ImageView = itemView.findViewById(R.id.vk_qr_item_icon)
    protected val title: TextView = itemView.findViewById(R.id.vk_scope_item_title)
    protected val chevron: ImageView = itemView.findViewById(R.id.vk_qr_end_chevron)
    protected val description: TextView = itemView.findViewById(R.id.vk_scope_item_description)

    /**
     * These line limits are for subclasses laying out the description: one line when it fits, up
     * to two otherwise.
     */
    protected val maxLinesToShow = 2
    protected val minLinesToShow = 1

    fun bind(scope: ModalAuthContract.InfoCell, isUiLocked: Boolean) {
        icon.setImageResource(scope.iconId)
        title.text = scope.title

        // First pass: with an action, the chevron shows and the row is clickable; without one, the
        // chevron is made invisible so it keeps its space.
        scope.onClick?.also { onClick ->
            chevron.setVisible()
            itemView.run {
                setOnClickListener { onClick() }
                isClickable = true
            }
        } ?: run {
            chevron.setInvisible()
            itemView.run {
                setOnClickListener(null)
                isClickable = false
            }
        }

        // When locked, the chevron stays only for clickable cells, at 0.66 alpha. The row stops
        // taking clicks even though a listener may still be attached.
        if (isUiLocked) {
            chevron.run {
                setVisibleOrGone(scope.onClick != null)
                alpha = 0.66f
            }
            itemView.isClickable = false
        } else {
            // Unlocked binds set the action and alpha 1 again, because a recycled holder may still
            // carry the dimmed state from a locked bind.
            scope.onClick?.also {
                chevron.run {
                    setVisible()
                    alpha = 1f
                }

                itemView.run {
                    setOnClickListener { scope.onClick?.invoke() }
                    isClickable = true
                }
            } ?: run {
                chevron.run {
                    setInvisible()
                    alpha = 1f
                }

                itemView.run {
                    setOnClickListener(null)
                    isClickable = false
                }
            }
        }
    }
}
