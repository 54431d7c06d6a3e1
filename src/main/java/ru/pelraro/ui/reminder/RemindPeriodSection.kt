/*
 * Renders each reminder period as a row. The title string is chosen by period type, and the fire
 * time is formatted by DateUtils from the period's millisecond time. A row is inflated from
 * remind_period_item only when no view is given to reuse.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.ui.fragments.adapter.OptionSection

/**
 * The rows of the reminder dialog: each period's name and when it fires (the time alone for later
 * today, else the weekday, date and time).
 */
class RemindPeriodSection(context: Context, periods: List<RemindPeriod>) :
    OptionSection<RemindPeriod>(context, periods) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is refilled in place, so both text views are set on every call.
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.remind_period_item, parent, false)
        val period = getItem(position)
        view.findViewById<TextView>(R.id.remind_period_title).setText(titleOf(period.type))
        view.findViewById<TextView>(R.id.remind_period_time).text = DateUtils.formatDateTime(context, period.time, flagsOf(period.type))
        return view
    }

    /**
     * The when is used as a value, so it must name every type, and a new RemindPeriod.Type fails
     * to compile here until it gets a title.
     */
    private fun titleOf(type: RemindPeriod.Type) = when (type) {
        RemindPeriod.Type.LATER_TODAY -> R.string.remind_period_later_today
        RemindPeriod.Type.TOMORROW -> R.string.remind_period_tomorrow
        RemindPeriod.Type.NEXT_WEEK -> R.string.remind_period_next_week
        RemindPeriod.Type.NEXT_MONTH -> R.string.remind_period_next_month
        RemindPeriod.Type.ANOTHER -> R.string.remind_period_another
    }

    /**
     * Later today shows the time alone. Every other type adds the abbreviated weekday, the day and
     * the abbreviated month, with order and clock style set by the device locale.
     */
    private fun flagsOf(type: RemindPeriod.Type) = if (type == RemindPeriod.Type.LATER_TODAY) {
        DateUtils.FORMAT_SHOW_TIME
    } else {
        DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_WEEKDAY or
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
    }
}
