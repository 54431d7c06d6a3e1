/*
 * Reads the stored counts for a login and turns them into UnpaidBillsInfo, capping each count at
 * its configured maximum. A stored -1 means the count was never saved. Missing bills make the
 * whole result null; missing fines make only the fines null.
 */
package ru.pelraro.logic.unpaidbills

import ru.pelraro.config.Configuration

class UnpaidBillsInfoProvider(
        private val storage: UnpaidBillsStorage,
        private val configuration: Configuration
) {

    /**
     * Example: with maxBillsCount 99, a stored 150 becomes count 99 shown as "99+", while 99 stays
     * "99". A capped entity holds the limit, not the real count.
     */
    private fun toBillsEntity(realCount: Int): UnpaidBillsInfo.PaidEntity =
            with(configuration.paymentCenterSettings.maxBillsCount) {
                if (realCount > this) createCappedEntity(this) else createEntity(realCount)
            }

    private fun toFinesEntity(realCount: Int): UnpaidBillsInfo.PaidEntity =
            with(configuration.paymentCenterSettings.maxFinesCount) {
                if (realCount > this) createCappedEntity(this) else createEntity(realCount)
            }

    private fun createEntity(count: Int) =
            UnpaidBillsInfo.PaidEntity(count, count.toString())

    // Counts above the configured limit are shown as "limit+"
    private fun createCappedEntity(count: Int) =
            UnpaidBillsInfo.PaidEntity(count, "$count+")

    fun getUnpaidBillsInfo(login: String): UnpaidBillsInfo? {
        val finesCount = storage.getFinesCount(login)
        val billsCount = storage.getBillsCount(login)

        // Checked before fines are used, so a stored fines count without a bills count still gives
        // null.
        if (billsCount == -1) {
            return null
        }

        val billsEntity = toBillsEntity(billsCount)
        val finesEntity = if (finesCount != -1) toFinesEntity(finesCount) else null

        return UnpaidBillsInfo(finesEntity, billsEntity)
    }
}
