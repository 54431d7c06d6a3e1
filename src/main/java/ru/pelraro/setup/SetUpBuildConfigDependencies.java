/*
 * Static helper that sets the content authority and account identifiers. The system address book
 * and the authenticator receive the same account type string, so both work with one account type.
 */
package ru.pelraro.setup;

import ru.pelraro.AuthenticatorBuildConfig;
import ru.pelraro.database.DatabaseConfig;
import ru.pelraro.domain.AddressBookConfig;
import ru.pelraro.systemaddressbook.SystemAddressBookConfig;

public class SetUpBuildConfigDependencies {

    public static void configureBuildDependencies() {
        DatabaseConfig.setAuthority("com.my.mailbox.content");
        SystemAddressBookConfig.setAccountType("com.my.mail");
        AddressBookConfig.Companion.setAccountName("com.my.mailbox.contacts");
        AuthenticatorBuildConfig.setAccountType("com.my.mail");
    }
}
