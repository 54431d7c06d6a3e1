package ru.pelraro;

/**
 * The account type under which the authenticator keeps the app's accounts. Set once at class
 * load of the application (SetUpBuildConfigDependencies) and read by the account manager
 * wrappers.
 */
public final class AuthenticatorBuildConfig {

    private static volatile String sAccountType = "";

    private AuthenticatorBuildConfig() {
    }

    public static String getAccountType() {
        return sAccountType;
    }

    public static void setAccountType(String accountType) {
        sAccountType = accountType;
    }
}
