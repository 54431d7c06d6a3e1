package com.vk.superapp.api.analytics

/** The sign-in flow the registration stats tell the server about. */
enum class RegistrationStatFlowType(val value: String) {
    AUTH_OLD("auth_old"),
    AUTH_WITHOUT_PASSWORD("auth_without_password"),
    AUTH_LK("auth_lk")
}
