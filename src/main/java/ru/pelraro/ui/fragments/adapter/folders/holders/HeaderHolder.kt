/*
 * Binds a section header row that shows a text label. The header at bound position 0 has no
 * divider and a fixed text size of 16. Other headers get back the size read at construction, and a
 * visible or invisible divider depending on showDivider. A click anywhere on the row reaches the
 * HeaderClickListener, but only for the header at position 0.
 */
package ru.pelraro.ui.fragments.adapter.folders.holders

import android.util.TypedValue
import android.view.View

import com.my.mail.R

import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.HolderType
import ru.pelraro.ui.fragments.adapter.folders.base.BaseHolder
import ru.pelraro.uikit.view.FontTextView

class HeaderHolder(view: View, private val showDivider: Boolean = false) : BaseHolder<HeaderHolder.HeaderItem>(view) {
    private val headerText = itemView.findViewById<FontTextView>(R.id.header_text)
    /**
     * textSize is in pixels, so bind restores it with COMPLEX_UNIT_PX.
     */
    private val defaultTextSize = headerText.textSize
    private val dividerView = itemView.findViewById<View>(R.id.folder_header_divider)

    /**
     * Taps on headers other than the first are ignored, as are taps made when no listener is set.
     */
    private fun onHeaderClicked(holder: HeaderHolder, view: View) {
        val position = holder.getBoundPosition()
        if (position != null && position == 0) {
            (holder.getListener() as HeaderClickListener?)?.onHeaderClicked()
        }
    }

    override fun bind(item: HeaderItem) {
        headerText.text = item.label
        val position = getBoundPosition()
        if (position != null && position == 0) {
            dividerView.visibility = View.GONE
            // The one-argument call uses the default unit, not the pixel unit used for the
            // restored size below.
            headerText.setTextSize(16f)
        } else {
            // INVISIBLE still takes up the divider's space, so all non-first headers keep the same
            // height.
            dividerView.visibility = if (showDivider) View.VISIBLE else View.INVISIBLE
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
        }
        // Reset on every bind, so the lambda always refers to this holder's current position.
        itemView.setOnClickListener { onHeaderClicked(holder = this, view = it) }
    }

    /**
     * Reports HEADER, the type HeaderItemDecoration looks for when it finds the sticky header.
     */
    data class HeaderItem(val label: String): HolderType {
        override fun getHolderType(): EnumHolderType = EnumHolderType.HEADER
    }

    interface HeaderClickListener : BaseHolder.HolderListener {

        fun onHeaderClicked()
    }
}
