package com.vk.core.utils.newtork

/** Whether the device has a network that reaches the internet. */
sealed class NetworkStatus {
    object Available : NetworkStatus()

    object Lost : NetworkStatus()
}
