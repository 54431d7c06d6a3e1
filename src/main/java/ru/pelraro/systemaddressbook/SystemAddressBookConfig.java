package ru.pelraro.systemaddressbook;

/**
 * Settings of the system address book code: the account type under which the app keeps its own
 * raw contacts (the app's account type), so that they can be told apart from the user's.
 */
public final class SystemAddressBookConfig {

    private static volatile String accountType = "com.my.mail";

    private SystemAddressBookConfig() {
    }

    public static String getAccountType() {
        return accountType;
    }

    /**
     * Set at the start (SetUpBuildConfigDependencies) to the build's account type.
     */
    public static void setAccountType(String type) {
        accountType = type;
    }
}
