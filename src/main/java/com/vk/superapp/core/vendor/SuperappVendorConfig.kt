package com.vk.superapp.core.vendor

/**
 * Vendor configuration of the SuperApp.
 *
 * @property deviceIdProviders Providers of device identifiers.
 */
public data class SuperappVendorConfig(
    val deviceIdProviders: List<SuperappDeviceIdProvider> = emptyList()
)
