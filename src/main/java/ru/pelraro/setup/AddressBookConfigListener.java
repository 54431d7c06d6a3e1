/*
 * Bridges the configuration-loaded callback to the address book setup. When the actual
 * configuration arrives, it hands both held references to a static method that starts contacts
 * migration.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public final class AddressBookConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final MailApplication application;
    public final SetUpAddressBook addressBook;

    public AddressBookConfigListener(MailApplication application, SetUpAddressBook addressBook) {
        this.application = application;
        this.addressBook = addressBook;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        // Runs on every notification the repository manager delivers. The listener keeps no state
        // beyond its two final references.
        SetUpAddressBook.startContactsMigration(this.application, this.addressBook);
    }
}
