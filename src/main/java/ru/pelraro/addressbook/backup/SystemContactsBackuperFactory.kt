package ru.pelraro.addressbook.backup

/**
 * Gives a backuper of the device's contacts; the app registers one with the Locator.
 */
interface SystemContactsBackuperFactory {

    fun create(): SystemContactsBackuper
}
