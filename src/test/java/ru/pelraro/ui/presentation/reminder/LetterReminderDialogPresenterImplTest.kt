/*
 * Runs LetterReminderDialogPresenterImpl.onShow with a fixed clock and a ReminderPeriodsProvider,
 * then checks the periods it hands to the view. The default time zone is switched to UTC before
 * each test and restored after, because the expected instants are worked out in UTC. The view
 * keeps only the last list shown, and periodsAt returns that list.
 */
package ru.pelraro.ui.presentation.reminder

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.logic.reminder.RemindPeriod.Type
import ru.pelraro.logic.reminder.ReminderPeriodsProvider
import ru.pelraro.ui.reminder.ReminderAnalytics
import java.util.TimeZone

/**
 * The reminder dialog offers later today, tomorrow, next week and next month, worked out from one
 * "now" and the configured day boundaries.
 */
class LetterReminderDialogPresenterImplTest {

    /**
     * Read when the instance is created, before setUp changes it, so tearDown can put the
     * machine's zone back.
     */
    private val defaultZone = TimeZone.getDefault()
    private var shown: List<RemindPeriod> = emptyList()

    private val view = object : LetterReminderDialogPresenter.View {
        override fun showRemindPeriods(periods: List<RemindPeriod>) { shown = periods }
        override fun showSelectedPeriod(period: RemindPeriod) {}
    }

    private val analytics = object : ReminderAnalytics {
        override fun onPeriodSelected(currentTime: Long, period: RemindPeriod) {}
        override fun onDialogCancelled(currentTime: Long) {}
        override fun onSetReminderClicked(currentTime: Long) {}
        override fun onReminderSaved(currentTime: Long, reminderTime: Long) {}
        override fun onReminderClicked(currentTime: Long, reminderTime: Long?) {}
        override fun onReminderRemoved(currentTime: Long, reminderTime: Long?) {}
        override fun onReminderEditClicked(currentTime: Long, reminderTime: Long?) {}
        override fun onReminderShown(messageId: String, currentTime: Long, reminderTime: Long) {}
    }

    @Before
    fun setUp() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))

    @After
    fun tearDown() = TimeZone.setDefault(defaultZone)

    private fun periodsAt(now: Long): List<RemindPeriod> {
        // The expected values below match boundaries at 9, 14 and 19 o'clock and a least gap of 60
        // minutes. The last argument is 0.
        val provider = ReminderPeriodsProvider(9, 14, 19, 60, 0)
        // The clock returns the same instant on every call, so all periods are worked from one
        // now.
        LetterReminderDialogPresenterImpl(view, { now }, provider, analytics).onShow()
        return shown
    }

    @Test
    fun offersTheFourPresetsFromNow() {
        // Tuesday 2026-12-15 10:30 UTC.
        val periods = periodsAt(1_797_330_600_000L)
        // Worked numbers from now: later today is 12_600_000 ms (3.5 hours) on, which is 14:00;
        // tomorrow is 81_000_000 ms (22.5 hours) on, which is 09:00; next week is 432_000_000 ms
        // (5 days) after tomorrow; next month is 2_678_400_000 ms (31 days) after today's 09:00,
        // the same day of the following month.
        assertEquals(listOf(
            RemindPeriod(Type.LATER_TODAY, 1_797_343_200_000L),   // 14:00 the same day
            RemindPeriod(Type.TOMORROW, 1_797_411_600_000L),      // Wed 16th, 09:00
            RemindPeriod(Type.NEXT_WEEK, 1_797_843_600_000L),     // Mon 21st, 09:00
            RemindPeriod(Type.NEXT_MONTH, 1_800_003_600_000L)     // Fri 2027-01-15, 09:00
        ), periods)
    }

    @Test
    fun laterTodayKeepsTheLeastGapWhenNoBoundaryIsFarEnough() {
        // 18:30 UTC: the evening start is 30 minutes away, under the 60-minute gap.
        val now = 1_797_359_400_000L
        // Since no boundary is far enough away, later today becomes now plus the gap itself,
        // 3_600_000 ms, which is 19:30.
        assertEquals(RemindPeriod(Type.LATER_TODAY, now + 3_600_000L), periodsAt(now).first())
    }
}
