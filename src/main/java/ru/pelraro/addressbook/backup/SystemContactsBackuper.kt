package ru.pelraro.addressbook.backup

/**
 * Uploads the device's contacts to the account's address book on a schedule.
 */
interface SystemContactsBackuper {

    /** Whether a backup can run now (the contacts permission is held and the backup is on). */
    fun canBackup(): Boolean

    /** The user turned the export on in settings: it is remembered and scheduled. */
    fun enableBackup()

    /** The user turned the export off in settings: it is remembered and the schedule dropped. */
    fun disableBackup()

    /** Schedules the periodic backup (the contacts permission was granted). */
    fun start()

    /** Drops the periodic backup (the contacts permission was denied). */
    fun stop()

    fun isScheduled(): Boolean

    /** The period of the scheduled backup in hours. */
    fun scheduledPeriod(): Long

    /** Schedules again with the configured period. */
    fun reschedule()

    /** Cancels the scheduled backup (the configuration turned it off). */
    fun cancel()

    /** Runs one backup at once. */
    fun backupNow()
}
