/*
 * Puts the contacts-backup prefs and one backuper factory into the Locator, then waits for
 * configuration to load. On load, launchBackupConfigOnConfigLoaded makes a backuper from that
 * factory and passes it, with analytics, to ConfigurationReceiver, which applies the
 * contacts-export config.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.addressbook.backup.ContactsBackupPrefs
import ru.pelraro.addressbook.backup.ContactsBackupPrefsImpl
import ru.pelraro.addressbook.backup.SystemContactsBackuper
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactoryImpl
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.utils.Locator

/**
 * Init SystemContactsBackuperFactory
 */
class SetUpContactsBackup : SetUp {

    override fun setUp(app: MailApplication) {
        val locator = Locator.from(app)
        locator.register(ContactsBackupPrefs::class.java, ContactsBackupPrefsImpl(app))
        val factory = SystemContactsBackuperFactoryImpl(app)
        locator.register(SystemContactsBackuperFactory::class.java, factory)
        InitConfigurationRepoManager.getInstance(app).addListener(ContactsBackupConfigListener(factory, app))
    }

    class ConfigurationReceiver(private val backuper: SystemContactsBackuper, private val analytics: MailAppAnalytics) {
        fun handleConfig(config: Configuration.ContactsExportConfig) {
            // The first matching branch wins. A disabled config cancels. Otherwise, a scheduled
            // backuper is rescheduled only when its period differs, and force export is ignored.
            // An unscheduled one backs up now and logs analytics only when forced, and otherwise
            // nothing happens. Example: enabled, scheduled at 24 hours, config 12 hours, so it
            // reschedules.
            when {
                !config.isEnabled -> backuper.cancel()
                backuper.isScheduled() -> when {
                    backuper.scheduledPeriod() != config.periodInHours -> backuper.reschedule()
                }
                config.isForceExport -> {
                    backuper.backupNow()
                    analytics.onContactExportForced()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun launchBackupConfigOnConfigLoaded(factory: SystemContactsBackuperFactoryImpl, app: MailApplication) {
            // Each call asks the factory for a backuper and wraps it in a new receiver.
            val configurationReceiver = ConfigurationReceiver(factory.create(), MailAppDependencies.analytics(app))
            configurationReceiver.handleConfig(ConfigurationRepository.from(app).configuration.contactsExportConfig)
        }
    }
}
