package ru.pelraro.ui.reminder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter

/**
 * The list of the reminder dialog: its one section of periods is shown without a header, so a
 * header, if one were asked for, is an empty view.
 */
class RemindPeriodAdapter(context: Context?) : SectionedListAdapter(context) {

    override fun getHeaderView(caption: String?, index: Int, convertView: View?, parent: ViewGroup): View =
        convertView ?: View(parent.context)
}
