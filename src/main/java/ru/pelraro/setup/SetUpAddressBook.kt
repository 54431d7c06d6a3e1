/*
 * Prepares the address book settings once the app's configuration is available. At setup it
 * locates InitConfigurationRepoManager through Locator and adds a listener that holds the app and
 * this instance. The private migration step combines the current configuration's contacts ORM
 * choice with a stored migration flag and passes both to AddressBookConfig.init.
 */
package ru.pelraro.setup

import androidx.preference.PreferenceManager
import ru.pelraro.MailApplication
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.utils.Locator

internal class SetUpAddressBook : SetUp {
    override fun setUp(app: MailApplication) {
        val manager =
            Locator.from(app).locate(
                InitConfigurationRepoManager::class.java
            )
        // Registering only schedules work; nothing about the address book is read here.
        manager.addListener(AddressBookConfigListener(app, this))
    }

    private fun applyContactsMigrationState(app: MailApplication) {
        val configuration: Configuration = ConfigurationRepository.from(app).getConfiguration()
        val defaultSP = PreferenceManager.getDefaultSharedPreferences(app)
        // Defaults to false when the key was never written, so an install without the flag is
        // treated as not yet migrated.
        val contactsMigrationToRoomCompleted = defaultSP.getBoolean(
            "key_is_contacts_migration_to_room_completed",
            false
        )
        AddressBookConfig.init(
            contactsMigrationToRoomCompleted,
            toAddressBookOrm(configuration.contactsOrm)
        )
    }

    companion object {
        @JvmStatic
        fun startContactsMigration(app: MailApplication, setUp: SetUpAddressBook) {
            // The companion is the only outside path to the private migration step, so callers
            // must supply the instance explicitly.
            setUp.applyContactsMigrationState(app)
        }
    }

    private fun toAddressBookOrm(
        contactsOrm: Configuration.ContactsOrm
    ): AddressBookConfig.ContactsOrm {
        // Has no else branch, so a new constant in Configuration.ContactsOrm fails compilation
        // until it is mapped here.
        return when (contactsOrm) {
            Configuration.ContactsOrm.ORM_LITE -> AddressBookConfig.ContactsOrm.ORM_LITE
            Configuration.ContactsOrm.ROOM -> AddressBookConfig.ContactsOrm.ROOM
        }
    }
}
