package com.vk.stat.scheme

interface MobileOfficialAppsCoreDeviceStat {

    /** What the statistics tell of the device they are sent from. */
    class DeviceInfoItem
}
