/*
 * Defines the contract for the reminder-period dialog: the presenter pushes the period choices and
 * the current selection to its View.
 */
package ru.pelraro.ui.presentation.reminder

import ru.pelraro.logic.reminder.RemindPeriod

interface LetterReminderDialogPresenter {

    interface View {
        fun showRemindPeriods(periods: List<RemindPeriod>)

        fun showSelectedPeriod(period: RemindPeriod)
    }

    fun onRemindPeriodSelected(period: RemindPeriod)

    fun onDismissed()

    fun onCancelled()

    fun onShow()
}
