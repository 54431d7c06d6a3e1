package ru.pelraro.calls.model

/**
 * The video calls switches of the remote configuration ("calls"): whether calls are offered at all,
 * in the popup and in the account menu, and whether one-to-one (p2p) calls may be received and placed.
 */
data class CallsConfig(
    val isEnabled: Boolean,
    val isPopupEnabled: Boolean,
    val isAccountMenuEnabled: Boolean,
    val isP2pIncomingEnabled: Boolean,
    val isP2pOutgoingEnabled: Boolean,
)
