package com.vk.auth.main

/**
 * What the screens of one open sign-in activity share: the router that opens them, the data the
 * flow gathers, the sign-up strategy that walks the data screens, and the delegate that runs auth
 * and sign-up requests and hands their results to the activity. The client may change it through
 * the common config's modifier before the activity uses it.
 */
data class AuthConfig(
    val router: SignUpRouter,
    val dataHolder: SignUpDataHolder,
    val strategy: SignUpStrategy,
    val authActionsDelegate: VkAuthActionsDelegate
)

/** The config of the sign-in activity open now; null while none is. */
private var currentAuthConfig: AuthConfig? = null

/** The config of the open sign-in activity; throws when no sign-in activity is open. */
fun AuthLib.getAuthConfig(): AuthConfig =
    checkNotNull(currentAuthConfig) { "No sign-in activity is open" }

/** What the open sign-in flow has gathered; throws when no sign-in activity is open. */
fun AuthLib.getSignUpDataHolder(): SignUpDataHolder = getAuthConfig().dataHolder

/** Makes [config] the current one, for the activity that opens with it. */
internal fun AuthLib.setAuthConfig(config: AuthConfig) {
    currentAuthConfig = config
}

/** Forgets [config] when it is still the current one (another activity may have replaced it). */
internal fun AuthLib.clearAuthConfig(config: AuthConfig) {
    if (currentAuthConfig === config) currentAuthConfig = null
}
