package ru.pelraro.ui.reminder

import ru.pelraro.logic.reminder.RemindPeriod

/**
 * Events of the letter reminder: each carries the current time, and the reminder time where there
 * is one (null when the letter has none).
 */
interface ReminderAnalytics {
    fun onPeriodSelected(currentTime: Long, period: RemindPeriod)
    fun onDialogCancelled(currentTime: Long)
    fun onSetReminderClicked(currentTime: Long)
    fun onReminderSaved(currentTime: Long, reminderTime: Long)
    fun onReminderClicked(currentTime: Long, reminderTime: Long?)
    fun onReminderRemoved(currentTime: Long, reminderTime: Long?)
    fun onReminderEditClicked(currentTime: Long, reminderTime: Long?)
    fun onReminderShown(messageId: String, currentTime: Long, reminderTime: Long)
}
