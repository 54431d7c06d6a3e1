package com.vk.superapp.browser.internal.utils.share

/** How a share through the system's share sheet ended, posted on the app's event bus. */
sealed class SystemSharingRxEvent {

    /** The user picked a target and the share went to it. */
    object SharingIntentSent : SystemSharingRxEvent()

    /** The share could not be handed to a target. */
    object SharingIntentFail : SystemSharingRxEvent()
}
