package com.vk.auth.main

/** How the user came to a silent auth, for the funnel events and the token exchanger. */
enum class SilentAuthSource {
    BY_LOGIN,
    BY_PHONE,
    REGISTRATION,
    INTERNAL,
    FAST_LOGIN,
    SILENT_LOGIN,
    BUTTON,
    BY_OAUTH
}
