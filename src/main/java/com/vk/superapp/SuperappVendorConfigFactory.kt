/*
 * Builds the superapp vendor config from the Google and Huawei device-id providers, keeping only
 * those that load without throwing and in that order, so the list holds zero, one or two.
 */
package com.vk.superapp

import com.vk.superapp.api.analytics.VkBaseDeviceIdProvider
import com.vk.superapp.api.analytics.VkGoogleDeviceIdProvider
import com.vk.superapp.core.vendor.SuperappVendorConfig
import com.vk.superapp.deviceid.huawei.VkHuaweiDeviceIdProvider

object SuperappVendorConfigFactory {

    // A provider whose vendor library is missing at runtime is skipped
    fun getVendorConfig(): SuperappVendorConfig = SuperappVendorConfig(
        listOfNotNull<VkBaseDeviceIdProvider>(
            runCatching { VkGoogleDeviceIdProvider }.getOrNull(),
            runCatching { VkHuaweiDeviceIdProvider }.getOrNull()
        )
    )

}
