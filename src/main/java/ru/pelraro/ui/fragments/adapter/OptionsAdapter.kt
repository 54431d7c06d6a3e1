/*
 * A sectioned options list: the given sections are added in the order passed, and each header is a
 * section item layout showing its caption.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.AttrRes
import com.my.mail.R

class OptionsAdapter(context: Context?, vararg sections: SectionedListAdapter.Section) : SectionedListAdapter(context) {
    class OptionItemInfo @JvmOverloads constructor(val clickAction: Runnable, val icon: Int, @param:AttrRes @field:AttrRes val iconTint: Int = 0, @param:AttrRes @field:AttrRes val iconBackgroundTint: Int = 0, val label: String, val description: String = "", val rightIcon: Int = 0) {
        override fun toString(): String {
            return label
        }
    }

    init {
        for (section in sections) {
            addSection(section)
        }
    }

    override fun getHeaderView(caption: String, index: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(getContext()).inflate(R.layout.folder_list_section_item, parent, false)
        (view.findViewById<View>(R.id.text) as TextView).text = caption
        return view
    }
}
