package ru.pelraro.logic.plates;

/**
 * The kind of a plate; its name is handed to the plate's view model as the type.
 */
public enum PlateType {
    THREADS,
    ADD_GOOGLE,
    ADD_MAILBOX,
    RATE_APP,
    TRY_BETA,
    CUSTOM,
    PERMISSION_CONTACTS,
    PERMISSION_EXTERNAL_STORAGE
}
