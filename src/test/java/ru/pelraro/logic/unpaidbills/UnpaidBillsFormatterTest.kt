/*
 * Checks the text from UnpaidBillsFormatter.describeUnpaidBills and the UnpaidBillsInfo status
 * strings for three mixes of fines and bills. Each PaidEntity holds a count and the text shown for
 * it.
 */
package ru.pelraro.logic.unpaidbills

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The payments section's description of a user's unpaid fines and bills.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnpaidBillsFormatterTest {

    private val formatter = UnpaidBillsFormatter(RuntimeEnvironment.getApplication())

    @Test
    fun describesFinesAndCappedBills() {
        // The bills count is 99, but the description carries the entity's own display string
        // "99+", not the number.
        val info = UnpaidBillsInfo(UnpaidBillsInfo.PaidEntity(0, "0"), UnpaidBillsInfo.PaidEntity(99, "99+"))

        assertEquals("Payments section no fines, 99+ unpaid bills", formatter.describeUnpaidBills(info))
        assertEquals("only_bills", info.toDetailedStatus())
    }

    @Test
    fun unknownFinesLeaveOnlyTheBills() {
        val info = UnpaidBillsInfo(null, UnpaidBillsInfo.PaidEntity(3, "3"))

        // With fines unknown, the text loses the Payments section prefix that both known-fines
        // cases carry.
        assertEquals("3 unpaid bills", formatter.describeUnpaidBills(info))
        assertEquals("fines_null_has_bills", info.toDetailedStatus())
    }

    @Test
    fun nothingUnpaidIsSaidSo() {
        val info = UnpaidBillsInfo(UnpaidBillsInfo.PaidEntity(0, "0"), UnpaidBillsInfo.PaidEntity(0, "0"))

        assertEquals("Payments section no unpaid bills", formatter.describeUnpaidBills(info))
        // This case is checked with toStatus; the other two use toDetailedStatus.
        assertEquals("everything_paid", info.toStatus())
    }
}
