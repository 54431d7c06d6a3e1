package ru.pelraro.ui.addressbook.header

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

/**
 * Draws the letter divider of the address book at the start of the first row of each section,
 * in the letter column reserved before the row.
 */
class LetterHeaderDecoration(
    private val adapter: AddressBookHeaderDecoratorAdapter<*>,
    context: Context
) : RecyclerView.ItemDecoration() {

    private val dividerSize = context.resources.getDimensionPixelSize(R.dimen.address_book_letter_size)

    private fun isSectionStart(position: Int): Boolean {
        val section = adapter.getAddressBookSection(position)
        return section != -1 && (position == 0 || adapter.getAddressBookSection(position - 1) != section)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !isSectionStart(position)) continue
            val divider = adapter.getSectionDivider(position) ?: continue
            val top = child.top + (child.height - dividerSize) / 2
            divider.setBounds(child.left - dividerSize, top, child.left, top + dividerSize)
            divider.draw(canvas)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every address book row leaves the letter column free, so the rows stay aligned.
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && adapter.getAddressBookSection(position) != -1) {
            outRect.left = dividerSize
        }
    }
}
