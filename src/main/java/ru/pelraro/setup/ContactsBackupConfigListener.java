/*
 * After the actual configuration has loaded, starts the system contacts backup configuration by
 * handing the backuper factory and the application to a static setup method. Both references are
 * fixed at construction, so every callback reuses the same factory.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactoryImpl;
import ru.pelraro.config.InitConfigurationRepoManager;

public final class ContactsBackupConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final SystemContactsBackuperFactoryImpl backuperFactory;
    public final MailApplication application;

    public ContactsBackupConfigListener(SystemContactsBackuperFactoryImpl backuperFactory, MailApplication application) {
        this.backuperFactory = backuperFactory;
        this.application = application;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        SetUpContactsBackup.launchBackupConfigOnConfigLoaded(this.backuperFactory, this.application);
    }
}
