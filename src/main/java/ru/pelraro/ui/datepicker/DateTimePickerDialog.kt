package ru.pelraro.ui.datepicker

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import com.roomorama.caldroid.CaldroidListener
import java.util.Calendar
import java.util.Date

/**
 * Picks a day on the calendar, then a time of that day, and hands both to its observer: the
 * target fragment, or else the activity. The arguments "selected_time" (ms) preset the time and
 * "min_time_offset" (ms) keeps the pick at least that far from now.
 */
class DateTimePickerDialog : BasePickerDialog() {

    interface DateTimePickerObserver {
        /**
         * minDate is the earliest moment the picker allowed, selectedDate the picked day and time.
         */
        fun onDateTimeSelected(minDate: Date, selectedDate: Date, tabName: String?)

        fun onDateTimePickerCanceled(tabName: String?) {}

        fun onDateTimePickerAction(action: String?) {}

        fun onDateTimePickerVisibility(isVisible: Boolean) {}
    }

    private fun observer(): DateTimePickerObserver? =
        (targetFragment as? DateTimePickerObserver) ?: (activity as? DateTimePickerObserver)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCaldroidListener(object : CaldroidListener() {
            override fun onSelectDate(date: Date, view: View) {
                pickTime(date)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        observer()?.onDateTimePickerVisibility(true)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        observer()?.onDateTimePickerCanceled(tag)
    }

    override fun onStop() {
        super.onStop()
        observer()?.onDateTimePickerVisibility(false)
    }

    private fun pickTime(date: Date) {
        val context = activity ?: return
        val args = arguments
        val preset = Calendar.getInstance().apply {
            timeInMillis = args?.getLong("selected_time", System.currentTimeMillis()) ?: System.currentTimeMillis()
        }
        val minOffset = args?.getLong("min_time_offset", 0L) ?: 0L
        TimePickerDialog(context, { _, hour, minute ->
            val picked = Calendar.getInstance().apply {
                time = date
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            val earliest = System.currentTimeMillis() + minOffset
            if (picked.timeInMillis < earliest) {
                picked.timeInMillis = earliest
            }
            observer()?.onDateTimeSelected(Date(earliest), picked.time, tag)
            dismissAllowingStateLoss()
        }, preset.get(Calendar.HOUR_OF_DAY), preset.get(Calendar.MINUTE), DateFormat.is24HourFormat(context)).show()
    }
}
