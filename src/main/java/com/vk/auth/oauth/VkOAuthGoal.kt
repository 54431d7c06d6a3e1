package com.vk.auth.oauth

/** Why an OAuth flow runs: to sign in, to connect the service to the signed-in account, or for a widget of a logged-out user. */
enum class VkOAuthGoal {
    AUTH,
    ACTIVATION,
    WIDGET_OAUTH
}
