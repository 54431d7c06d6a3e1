/*
 * Pins down TimeUtils' date helpers against fixed instants built by at(). Day counts and the
 * before/after checks are expected to follow calendar dates, not 24-hour spans. Age is expected to
 * be null when the birthday lies after the given moment, and the remaining lock time to stop at
 * zero.
 */
package ru.pelraro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class TimeUtilsTest {

    /**
     * Clearing first drops the seconds and milliseconds that getInstance() takes from the clock,
     * so equal arguments always give equal millis. Months are zero-based, as the Calendar
     * constants are, and the zone is the JVM default.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void daysCountCalendarDaysNotElapsedHours() {
        // Twenty minutes apart, but on two calendar days.
        assertEquals(1, TimeUtils.daysBetween(at(2024, Calendar.MARCH, 1, 23), at(2024, Calendar.MARCH, 2, 0)));
        // 1:00 and 23:00 on the same date are 22 hours apart, yet they are expected to be 0 days
        // apart.
        assertEquals(0, TimeUtils.daysBetween(at(2024, Calendar.MARCH, 1, 1), at(2024, Calendar.MARCH, 1, 23)));
        assertTrue(TimeUtils.isDayAfter(at(2024, Calendar.MARCH, 2, 0), at(2024, Calendar.MARCH, 1, 23)));
        // Two times on the same date count as neither before nor after each other, whatever the
        // hours.
        assertFalse(TimeUtils.isDayBefore(at(2024, Calendar.MARCH, 1, 1), at(2024, Calendar.MARCH, 1, 23)));
    }

    @Test
    public void ageTurnsOnTheBirthdayAndIsUnknownForFutureBirthdays() {
        long birthday = at(2010, Calendar.JUNE, 15, 12);
        assertEquals(Integer.valueOf(13), TimeUtils.ageInYears(at(2024, Calendar.JUNE, 14, 12), birthday));
        assertEquals(Integer.valueOf(14), TimeUtils.ageInYears(at(2024, Calendar.JUNE, 15, 12), birthday));
        // A moment a year before the birth is expected to give null rather than -1.
        assertNull(TimeUtils.ageInYears(at(2009, Calendar.JUNE, 15, 12), birthday));
    }

    @Test
    public void remainingLockTimeNeverGoesNegative() {
        // The expected 20 matches 30 − (11 000 − 1 000) / 1 000. With 100 000 the same sum is −69,
        // which is expected to become 0.
        assertEquals(20, TimeUtils.remainingSeconds(30, 1_000, 11_000));
        assertEquals(0, TimeUtils.remainingSeconds(30, 1_000, 100_000));
    }
}
