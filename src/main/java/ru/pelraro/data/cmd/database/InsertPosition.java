package ru.pelraro.data.cmd.database;

/**
 * Where a letter that a merge inserted stands among the letters already shown.
 */
public enum InsertPosition {
    /** Newer than every letter shown: it goes on top. */
    ABOVE_ALL,
    /** Below the newest letter shown. */
    BELOW_NEWEST,
    /** Its place among the shown letters is not known. */
    UNKNOWN
}
