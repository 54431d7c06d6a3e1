package ru.pelraro.database;

/**
 * The authority of the content provider that holds the mail database, set once at start.
 */
public final class DatabaseConfig {

    private static volatile String authority;

    private DatabaseConfig() {
    }

    public static void setAuthority(String authority) {
        DatabaseConfig.authority = authority;
    }

    public static String getConfig() {
        return authority;
    }
}
