/*
 * Drives the reminder-period dialog. On show, it asks the periods provider for four choices, all
 * computed from one current time. Each selection is echoed back to the view and logged to
 * analytics. Cancellation is kept in a nullable flag and reported with a timestamp.
 */
package ru.pelraro.ui.presentation.reminder

import androidx.annotation.Keep
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.logic.reminder.ReminderPeriodsProvider
import ru.pelraro.ui.reminder.ReminderAnalytics
import ru.pelraro.utils.TimeProvider

class LetterReminderDialogPresenterImpl(
    private val view: LetterReminderDialogPresenter.View,
    private val timeProvider: TimeProvider,
    private val reminderPeriodsProvider: ReminderPeriodsProvider,
    private val analytics: ReminderAnalytics
) : LetterReminderDialogPresenter {

    /**
     * Stays null until onCancelled sets it to true, and isCancelled exposes it.
     */
    private var cancelled: Boolean? = null

    override fun onRemindPeriodSelected(period: RemindPeriod) {
        view.showSelectedPeriod(period)
        analytics.onPeriodSelected(timeProvider.currentTimeMillis, period)
    }

    override fun onDismissed() {
    }

    @Keep
    fun isCancelled(): Boolean? {
        return cancelled
    }

    override fun onCancelled() {
        cancelled = true
        analytics.onDialogCancelled(timeProvider.currentTimeMillis)
    }

    override fun onShow() {
        // The clock is read once, so all four periods are computed from the same instant.
        val currentTime = timeProvider.currentTimeMillis
        view.showRemindPeriods(listOf(
            reminderPeriodsProvider.laterToday(currentTime),
            reminderPeriodsProvider.tomorrow(currentTime),
            reminderPeriodsProvider.nextWeek(currentTime),
            reminderPeriodsProvider.nextMonth(currentTime))
        )
    }
}
