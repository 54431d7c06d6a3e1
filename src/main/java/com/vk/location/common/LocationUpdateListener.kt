package com.vk.location.common

import android.location.Location

/** Told each new location while location updates run. */
interface LocationUpdateListener {
    fun onLocationUpdate(location: Location?)
}
