package ru.pelraro.addressbook.backup

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.utils.Locator

/**
 * Gives backupers over the app's work scheduler, the contacts backup's preferences and the
 * configured export period.
 */
class SystemContactsBackuperFactoryImpl(private val context: Context) : SystemContactsBackuperFactory {

    override fun create(): SystemContactsBackuper = SystemContactsBackuperImpl(
        context,
        Locator.locate(context, ContactsBackupPrefs::class.java),
        Locator.locate(context, WorkScheduler::class.java),
        ConfigurationRepository.from(context).configuration.contactsExportConfig.periodInHours
    )
}
