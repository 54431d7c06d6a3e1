package ru.pelraro.data.cmd.server;

import ru.pelraro.serverapi.AccountManagerSettings;

/**
 * The app's accounts live under the account type "com.my.mail".
 */
public class AccountManagerSettingsImpl implements AccountManagerSettings {

    @Override
    public String getAccountType() {
        return "com.my.mail";
    }
}
