/*
 * View holder that inflates a header layout without attaching it to the parent, and sets its text
 * from a plural count, a string or a string resource.
 */
package com.vk.lists

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.StringCounterUtils

class HeaderHolder(
    viewGroup: ViewGroup,
    val pluralResId: Int = 0,
    @param:LayoutRes layoutResId: Int = R.layout.vk_holder_header
) : RecyclerView.ViewHolder(
    LayoutInflater.from(viewGroup.context).inflate(layoutResId, viewGroup, false)
) {

    /**
     * Does nothing for a null count or a non-TextView item view; otherwise the count picks the
     * plural form, and its formatted counter text fills the placeholder.
     */
    fun bind(newCount: Int?) {
        newCount?.let {
            val count = it
            (itemView as? TextView)?.also {
                val text = it.context.resources.getQuantityString(
                    pluralResId,
                    count,
                    StringCounterUtils.getCounterText(count)
                )

                it.text = text
            }
        }
    }

    /**
     * Unlike the count overload, this casts directly and throws if the item view is not a
     * TextView.
     */
    fun bind(text: String?) {
        (itemView as TextView).text = text
    }

    fun bindTextResId(textResId : Int) {
        (itemView as TextView).setText(textResId)
    }
}
