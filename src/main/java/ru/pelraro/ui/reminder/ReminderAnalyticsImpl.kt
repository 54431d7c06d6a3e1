/*
 * Each callback turns its millisecond timestamps into strings and passes them to one of three
 * analytics calls. These are dialog actions (period picked, cancelled, reminder saved), reminder
 * actions on the letter screen (set, click, remove, edit) and the reminder view. Analytics is
 * looked up from the context on every call rather than held. Both constructor arguments may be
 * null, and the provider only decides how the shown event travels.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.ui.fragments.mailbox.AnalyticEvent
import ru.pelraro.ui.fragments.mailbox.AnalyticEventId
import ru.pelraro.ui.fragments.mailbox.AnalyticsProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reports the letter reminder's events to the app analytics. Times go out as "HH:mm", the day of
 * the week as its English name, reminder dates as "yyyy-MM-dd" (device time zone); a reminder is
 * "active" until its time has passed, then "outdated". The shown event goes through the letter
 * screen's listener when there is one, so it is sent once per letter; without one it is sent at once.
 */
class ReminderAnalyticsImpl(
    private val context: Context?,
    private val analyticsProvider: AnalyticsProvider?
) : ReminderAnalytics {

    /**
     * A getter, not a stored value, so each event resolves analytics from the context afresh.
     */
    private val analytics get() = MailAppDependencies.analytics(context)

    override fun onPeriodSelected(currentTime: Long, period: RemindPeriod) {
        // The action is the period type's name lowercased with Locale.US, so it does not vary with
        // the device language: a type named ABC goes out as abc.
        analytics.letterReminderDialogAction(period.type.name.lowercase(Locale.US), time(currentTime), dayOfWeek(currentTime))
    }

    override fun onDialogCancelled(currentTime: Long) {
        analytics.letterReminderDialogAction(ACTION_CANCEL, time(currentTime), dayOfWeek(currentTime))
    }

    override fun onSetReminderClicked(currentTime: Long) {
        analytics.letterReminderAction(ACTION_SET, PLACE, time(currentTime), dayOfWeek(currentTime))
    }

    override fun onReminderSaved(currentTime: Long, reminderTime: Long) {
        // Unlike the other dialog calls it sends no action string, only the current time and
        // weekday followed by the chosen reminder's time and date.
        analytics.letterReminderDialogAction(time(currentTime), dayOfWeek(currentTime), time(reminderTime), date(reminderTime))
    }

    override fun onReminderClicked(currentTime: Long, reminderTime: Long?) {
        reportAction(ACTION_CLICK, currentTime, reminderTime)
    }

    override fun onReminderRemoved(currentTime: Long, reminderTime: Long?) {
        reportAction(ACTION_REMOVE, currentTime, reminderTime)
    }

    override fun onReminderEditClicked(currentTime: Long, reminderTime: Long?) {
        reportAction(ACTION_EDIT, currentTime, reminderTime)
    }

    override fun onReminderShown(messageId: String, currentTime: Long, reminderTime: Long) {
        // The event keeps the raw timestamps and formats them only when it is sent, with whatever
        // context the sender supplies.
        val event = object : AnalyticEvent {
            override fun sendAnalytics(context: Context?) {
                MailAppDependencies.analytics(context).letterReminderView(
                    state(currentTime, reminderTime), time(currentTime), dayOfWeek(currentTime),
                    time(reminderTime), date(reminderTime)
                )
            }
        }
        val listener = analyticsProvider?.listener
        if (listener != null) {
            listener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_REMINDER_SHOWN, event, messageId)
        } else {
            event.sendAnalytics(context)
        }
    }

    /**
     * A null reminderTime leaves state, reminder time and date null; with currentTime 1000 and
     * reminderTime 2000 the state is active.
     */
    private fun reportAction(action: String, currentTime: Long, reminderTime: Long?) {
        analytics.letterReminderAction(
            action, reminderTime?.let { state(currentTime, it) }, PLACE, time(currentTime), dayOfWeek(currentTime),
            reminderTime?.let(::time), reminderTime?.let(::date)
        )
    }

    /**
     * Strictly greater: a reminder due at exactly the current millisecond already counts as
     * outdated.
     */
    private fun state(currentTime: Long, reminderTime: Long) = if (reminderTime > currentTime) STATE_ACTIVE else STATE_OUTDATED

    /**
     * A new formatter per call, so none is shared between threads; HH is the 24-hour clock, so
     * 2:05 pm goes out as 14:05.
     */
    private fun time(millis: Long) = SimpleDateFormat("HH:mm", Locale.US).format(Date(millis))

    private fun date(millis: Long) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis))

    private fun dayOfWeek(millis: Long) = SimpleDateFormat("EEEE", Locale.US).format(Date(millis))

    private companion object {
        const val PLACE = "mail_view"
        const val ACTION_SET = "set"
        const val ACTION_CLICK = "click"
        const val ACTION_REMOVE = "remove"
        const val ACTION_EDIT = "edit"
        const val ACTION_CANCEL = "cancel"
        const val STATE_ACTIVE = "active"
        const val STATE_OUTDATED = "outdated"
    }
}
