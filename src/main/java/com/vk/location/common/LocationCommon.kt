package com.vk.location.common

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import com.vk.core.extensions.hasPermission

/**
 * What both location providers share: the "no location" marker, the permission and settings
 * checks, and the handler that errors are reported to.
 */
object LocationCommon {

    /** Stands for "no location found"; an empty provider tells it apart from real fixes. */
    @JvmField
    val NO_LOCATION = Location("")

    @Volatile
    private var errorHandler: ((Throwable) -> Unit)? = null

    fun setErrorHandler(handler: ((Throwable) -> Unit)?) {
        errorHandler = handler
    }

    fun handleError(error: Throwable) {
        errorHandler?.invoke(error)
    }

    /** Fine or coarse location is enough. */
    fun hasLocationPermission(context: Context): Boolean =
        context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
            context.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Whether the device's location setting is on (before API 28: whether a provider is on). */
    fun isLocationEnabled(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lm.isLocationEnabled
        } else {
            lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
    }
}
