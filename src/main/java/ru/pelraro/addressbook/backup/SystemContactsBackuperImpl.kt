/*
 * Keeps the user's switch and the schedule in ContactsBackupPrefs, and the work in WorkScheduler.
 * enableBackup and disableBackup store the switch and then call start or stop. start schedules
 * only when canBackup holds, and every cancel resets the stored period to 0, which isScheduled
 * reads instead of asking the scheduler.
 */
package ru.pelraro.addressbook.backup

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import java.util.concurrent.TimeUnit
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler

/**
 * Backs up the device's contacts with [SystemContactsBackupWorker]: periodically every
 * [periodInHours] while the user keeps the export on and the contacts permission is held, or once
 * on demand.
 */
class SystemContactsBackuperImpl(
    private val context: Context,
    private val prefs: ContactsBackupPrefs,
    private val workScheduler: WorkScheduler,
    private val periodInHours: Long
) : SystemContactsBackuper {

    override fun canBackup(): Boolean = prefs.isBackupEnabled &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    /**
     * Stores the switch before start, since start checks it through canBackup; without the
     * permission the switch stays on but nothing is scheduled.
     */
    override fun enableBackup() {
        prefs.isBackupEnabled = true
        start()
    }

    override fun disableBackup() {
        prefs.isBackupEnabled = false
        stop()
    }

    override fun start() {
        if (canBackup()) {
            schedule()
        }
    }

    override fun stop() {
        cancel()
    }

    override fun isScheduled(): Boolean = prefs.scheduledPeriod > 0

    override fun scheduledPeriod(): Long = prefs.scheduledPeriod

    /**
     * Cancels first so the period is cleared; if canBackup no longer holds, nothing is scheduled
     * again and isScheduled turns false.
     */
    override fun reschedule() {
        cancel()
        start()
    }

    override fun cancel() {
        workScheduler.cancel(PERIODIC_WORK_ID)
        prefs.scheduledPeriod = 0L
    }

    /**
     * Uses its own work id, so this one-off run is kept apart from the periodic work that cancel
     * names.
     */
    override fun backupNow() {
        if (canBackup()) {
            workScheduler.schedule(
                WorkRequest.Builder(SystemContactsBackupWorker::class.java, ONE_TIME_WORK_ID)
                    .withConstraints(WorkRequest.Constraints.NETWORK)
                    .request
            )
        }
    }

    private fun schedule() {
        workScheduler.schedule(
            WorkRequest.Builder(SystemContactsBackupWorker::class.java, PERIODIC_WORK_ID)
                .withConstraints(WorkRequest.Constraints.NETWORK)
                .withFlexInterval(periodInHours, TimeUnit.HOURS)
                .request
        )
        // Recorded after scheduling: with periodInHours 24, isScheduled is true and
        // scheduledPeriod returns 24, while a period of 0 would read as not scheduled.
        prefs.scheduledPeriod = periodInHours
    }

    companion object {
        private const val PERIODIC_WORK_ID = "SystemContactsBackupWorker"
        private const val ONE_TIME_WORK_ID = "SystemContactsBackupWorkerNow"
    }
}
