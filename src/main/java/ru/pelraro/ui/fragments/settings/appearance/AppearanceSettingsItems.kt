/*
 * Identifiers for appearance settings rows; the interactor posts a chosen subset of them, in its
 * own order.
 */
package ru.pelraro.ui.fragments.settings.appearance

internal enum class AppearanceSettingsItems {
    DARK_THEME, THEME_PICKER, AVATAR_IN_MESSAGE_LIST, MESSAGE_SNIPPETS, ADS_SUBSCRIPTIONS, ADS_ENABLED,
    THREADS_SCREEN, THREADS_CHECKBOX, SMART_SORT, PRIVACY, PORTAL_MODE_TOGGLE, PORTAL_APPS_CHOOSER,
    PULSE_ON_EMPTY_STATE,
}
