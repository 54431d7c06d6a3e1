package ru.pelraro.uikit.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.my.mail.R
import java.util.Calendar
import java.util.Date

/**
 * Picks a period of days on a calendar: the first tap gives the first day, the second the last
 * (the two are swapped when the second comes earlier), and the period goes to the activity's
 * DatePickerResultHandler. The calendar opens on the selected period's first day, or on
 * currentDate. Arguments: "startDayOfWeek" (a Calendar day) and "themeResource" (a style).
 */
class DatePeriodPickerDialog : DialogFragment() {

    interface DatePickerResultHandler {
        fun onDatePeriodSelected(begin: Date?, end: Date?)
    }

    var currentDate: Date? = null

    private var begin: Date? = null
    private var end: Date? = null
    private var pickingEnd = false

    fun setSelectedPeriod(begin: Date?, end: Date?) {
        this.begin = begin
        this.end = end
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val theme = arguments?.getInt("themeResource", 0) ?: 0
        if (theme != 0) {
            setStyle(STYLE_NORMAL, theme)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val hint = TextView(context).apply { setText(R.string.date_period_pick_begin) }
        val calendar = CalendarView(context).apply {
            arguments?.getInt("startDayOfWeek", 0)?.takeIf { it != 0 }?.let { firstDayOfWeek = it }
            (begin ?: currentDate)?.let { date = it.time }
            setOnDateChangeListener { _, year, month, dayOfMonth ->
                onDayPicked(Calendar.getInstance().apply { set(year, month, dayOfMonth, 0, 0, 0); set(Calendar.MILLISECOND, 0) }.time, hint)
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(hint)
            addView(calendar)
        }
    }

    private fun onDayPicked(day: Date, hint: TextView) {
        if (!pickingEnd) {
            begin = day
            pickingEnd = true
            hint.setText(R.string.date_period_pick_end)
            return
        }
        val first = begin ?: day
        val (from, to) = if (day.before(first)) day to first else first to day
        end = to
        (activity as? DatePickerResultHandler)?.onDatePeriodSelected(from, to)
        dismissAllowingStateLoss()
    }
}
