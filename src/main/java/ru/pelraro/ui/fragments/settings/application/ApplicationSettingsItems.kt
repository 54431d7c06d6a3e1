package ru.pelraro.ui.fragments.settings.application

/**
 * The rows of the application settings screen, in the order they show.
 */
enum class ApplicationSettingsItems {
    NOTIFICATIONS,
    SOUND,
    PIN,
    INSTALL_CERTIFICATES,
    CONTACT_EXPORT
}
