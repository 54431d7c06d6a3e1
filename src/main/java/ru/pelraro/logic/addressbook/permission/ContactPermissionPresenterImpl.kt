package ru.pelraro.logic.addressbook.permission

import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.config.ConfigurationRepository

class ContactPermissionPresenterImpl(
    private val configRepo: ConfigurationRepository,
    private val backuperFactory: SystemContactsBackuperFactory
) : ContactPermissionPresenter {
    override fun onPermissionDenied() {
        // A denied permission always stops the backuper, whatever the configuration says.
        backuperFactory.create().stop()
    }

    /**
     * Each branch asks the factory for a new backuper instance.
     */
    override fun onPermissionGranted() {
        // Contacts are backed up only when the backup feature is enabled in the configuration
        if (configRepo.configuration.contactsExportConfig.isEnabled) backuperFactory.create().start() else backuperFactory.create().stop()
    }
}
