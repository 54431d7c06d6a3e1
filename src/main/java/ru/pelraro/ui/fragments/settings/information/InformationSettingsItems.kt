package ru.pelraro.ui.fragments.settings.information

/**
 * The rows of the information screen, in the order they show.
 */
enum class InformationSettingsItems {
    ABOUT,
    HELP,
    FAQ,
    FEEDBACK,
    RATE_APP,
    CONSENT
}
