package ru.pelraro.ui.fragments.view

import android.content.Context
import android.util.AttributeSet
import com.my.mail.R

/**
 * Row of the thread list with a snippet: a mail row whose first line also holds the thread's
 * letter counter, right after the sender. The thread_list_item layouts are inflated into it; one
 * without a snippet leaves that line out.
 */
open class SnippetThreadItemView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SnippetMailsItemView(context, attrs, defStyle) {

    override val firstLineIds: List<Int>
        get() = THREAD_FIRST_LINE_IDS

    companion object {
        private val THREAD_FIRST_LINE_IDS = listOf(
            R.id.unread,
            R.id.reply,
            R.id.forward,
            R.id.sender,
            R.id.counter,
            R.id.folder,
            R.id.reminder,
            R.id.transaction_icon,
            R.id.attach,
            R.id.important,
            R.id.date,
            R.id.flag
        )
    }
}
