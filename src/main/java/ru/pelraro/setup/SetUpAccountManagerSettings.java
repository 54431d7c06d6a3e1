package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.serverapi.AccountManagerSettings;
import ru.pelraro.data.cmd.server.AccountManagerSettingsImpl;

/**
 * The settings of the account manager that the server requests read.
 */
class SetUpAccountManagerSettings extends SetUpService<AccountManagerSettings> {

    SetUpAccountManagerSettings() {
        super(AccountManagerSettings.class);
    }

    @Override
    public AccountManagerSettings createService(MailApplication application) {
        return new AccountManagerSettingsImpl();
    }
}
