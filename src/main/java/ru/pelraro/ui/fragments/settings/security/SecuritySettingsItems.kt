/*
 * Names the security settings rows; the interactor decides which appear and in what order.
 */
package ru.pelraro.ui.fragments.settings.security

enum class SecuritySettingsItems {
    RECOVERY,
    GARAGE,
    OAUTH,
    AUTH_TYPE,
    ADD_PHONE,
    CHANGE_PASSWORD,
    ANTIVIRUS_KASPERSKY
}
