package ru.pelraro.ui.fragments.settings.personaldata

/**
 * The rows of the personal data settings screen; the interactor picks which of them show and in
 * what order.
 */
enum class PersonalDataSettingsItems {
    VK_CONNECT,
    NAME_AND_AVATAR,
    PHONE_SETTINGS,
    SECURITY,
    DELETE_ACCOUNT,
    SIGNATURE
}
