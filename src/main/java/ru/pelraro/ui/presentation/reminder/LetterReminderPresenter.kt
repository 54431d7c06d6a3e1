/*
 * Defines the view callbacks for showing, editing and hiding a letter's reminder date, plus an
 * empty observer marker interface.
 */
package ru.pelraro.ui.presentation.reminder

interface LetterReminderPresenter {
    interface View {
        fun showNoReminder()

        fun showReminderDate(time: Long, needShowYear: Boolean, isOutdated: Boolean)
        fun showTimePicker(selectedTime: Long, minTimeOffset: Long)
        fun setChangeEnabled(canBeChanged: Boolean)
        fun hideReminderDate()
    }

    interface MessageInfoObserver {
    }
}
