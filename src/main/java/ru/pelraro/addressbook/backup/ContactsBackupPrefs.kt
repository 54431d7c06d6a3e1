package ru.pelraro.addressbook.backup

/**
 * What the backup of the device's contacts keeps between runs: whether the user turned it on and
 * the period (hours) of the backup that is scheduled, 0 when none is.
 */
interface ContactsBackupPrefs {

    var isBackupEnabled: Boolean

    var scheduledPeriod: Long
}
