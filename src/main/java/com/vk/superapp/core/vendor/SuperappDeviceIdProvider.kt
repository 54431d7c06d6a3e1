package com.vk.superapp.core.vendor

import android.content.Context

/** A vendor's advertising device id, and the key the stats report it under. */
interface SuperappDeviceIdProvider {

    /** The id, or null where the vendor's services are missing or give none. Blocks: not on the main thread. */
    fun getDeviceId(context: Context): String?

    fun getStatsKey(): String
}
