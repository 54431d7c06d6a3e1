package com.vk.location

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.vk.location.common.LocationUpdateListener

class VKLocationCallback(private val locationUpdateListener: LocationUpdateListener) : LocationCallback(), com.vk.location.common.LocationCallback {
    /**
     * Of a batch, only the most recent location reaches the listener.
     */
    override fun onLocationResult(locationResult: LocationResult) {
        locationUpdateListener.onLocationUpdate(locationResult.lastLocation)
    }
}
