/*
 * Manages the reminder for one message. It renders the last applied time through the view, writes
 * changes through the data manager keyed by messageId, and logs user actions to analytics. Every
 * time that is written or offered in the picker is first raised to at least now plus
 * minReminderTimeMillis.
 */
package ru.pelraro.ui.presentation.reminder

import java.util.Calendar
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.reminder.ReminderAnalytics
import ru.pelraro.utils.TimeProvider
import ru.pelraro.utils.TimeUtils

class LetterReminderPresenterImpl(private val view: LetterReminderPresenter.View,
                                  private val timeProvider: TimeProvider,
                                  private val dataManager: DataManager,
                                  private val messageId: String,
                                  private val minReminderTimeMillis: Long,
                                  private val analytics: ReminderAnalytics) : LetterReminderPresenter,
    LetterReminderPresenter.MessageInfoObserver {

    /**
     * Null until the first applyReminderTime call. A value of zero or less means there is no
     * reminder.
     */
    private var selectedReminderTime: Long? = null

    /**
     * Returns the input if it is at least now plus minReminderTimeMillis, and otherwise that
     * minimum. For example, with now at 1000 and a minimum of 500, inputs of 1200 and null both
     * give 1500, while 2000 stays 2000.
     */
    private fun clampReminderTime(reminderTime: Long?): Long {
        val currentTime = timeProvider.currentTimeMillis
        val minTime = currentTime + minReminderTimeMillis
        return reminderTime?.takeIf { it >= minTime } ?: minTime
    }

    fun scheduleReminder(time: Long) {
        dataManager.changeLetterReminder(messageId, clampReminderTime(time), false)
    }

    fun previewTime(time: Long) {
        view.showTimePicker(clampReminderTime(time), minReminderTimeMillis)
    }

    fun saveReminder(time: Long) {
        dataManager.changeLetterReminder(messageId, clampReminderTime(time), false)
        // Analytics receives the requested time, not the clamped one that was stored.
        analytics.onReminderSaved(timeProvider.currentTimeMillis, time)
    }

    fun refreshReminderState() {
        // Only a positive selected time counts as an existing reminder.
        if (selectedReminderTime != null && selectedReminderTime!! > 0L) {
            view.showTimePicker(clampReminderTime(selectedReminderTime), minReminderTimeMillis)
            analytics.onReminderClicked(timeProvider.currentTimeMillis, selectedReminderTime)
        } else {
            view.showNoReminder()
            analytics.onSetReminderClicked(timeProvider.currentTimeMillis)
        }
    }

    fun cancelReminder() {
        // Writes zero with the flag set to true, where the schedule and save paths pass false.
        dataManager.changeLetterReminder(messageId, 0L, true)
        analytics.onReminderRemoved(timeProvider.currentTimeMillis, selectedReminderTime)
    }

    fun onReminderEdit() {
        view.showTimePicker(clampReminderTime(selectedReminderTime), minReminderTimeMillis)
        analytics.onReminderEditClicked(timeProvider.currentTimeMillis, selectedReminderTime)
    }

    fun applyReminderTime(reminderTime: Long) {
        // Skips the call when the same time is already applied, so the view is not redrawn and
        // onReminderShown is not logged again. The first call always runs.
        if (selectedReminderTime == null || reminderTime != selectedReminderTime) {
            selectedReminderTime = reminderTime
            if (reminderTime <= 0L) {
                view.hideReminderDate()
                view.setChangeEnabled(false)
            } else {
                val current = TimeUtils.toCalendar(timeProvider.currentTimeMillis)
                val currentYear = current.get(Calendar.YEAR)
                val remindAt = Calendar.getInstance().apply { timeInMillis = reminderTime }
                val remindYear = remindAt.get(Calendar.YEAR)
                // A time before now is shown as outdated and locks editing. The year is shown only
                // when it differs from the current one.
                val isPast = current.timeInMillis > reminderTime
                view.showReminderDate(reminderTime,  currentYear != remindYear, isPast)
                view.setChangeEnabled(!isPast)
                analytics.onReminderShown(messageId, current.timeInMillis, remindAt.timeInMillis)
            }
        }
    }
}
