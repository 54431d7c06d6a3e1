/*
 * Holds a lazily built device info item and gives null until the holder is assigned.
 */
package com.vk.stat.providers

import com.vk.stat.scheme.MobileOfficialAppsCoreDeviceStat
import kotlin.Lazy

lateinit var statDeviceInfoProvider: Lazy<MobileOfficialAppsCoreDeviceStat.DeviceInfoItem>

fun getStatDeviceInfoItem() =
    if (::statDeviceInfoProvider.isInitialized) statDeviceInfoProvider.value else null
