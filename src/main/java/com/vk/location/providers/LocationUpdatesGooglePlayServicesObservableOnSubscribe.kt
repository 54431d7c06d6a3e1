/*
 * Turns fused-location updates into an RxJava Observable of Location. The factory wraps an
 * instance in Observable.create and, when the request asks for a finite number of updates, caps
 * the stream with take. Subscribing records an Exception as a breadcrumb. Once the base class
 * reports the Google API client ready, the fused provider client is fetched, permissions are
 * checked, and updates are requested with a callback that forwards each result's last location to
 * the emitter. Disposal removes that same callback from the provider client.
 */
package com.vk.location.providers

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

class LocationUpdatesGooglePlayServicesObservableOnSubscribe private constructor(
    private val context: Context,
    private val locationRequest: LocationRequest
) : BaseLocationGooglePlayServicesObservableOnSubscribe<Location>(context) {

    companion object Factory {
        fun createObservable(
            ctx: Context,
            locationRequest: LocationRequest
        ): Observable<Location> {
            var observable = Observable
                .create(LocationUpdatesGooglePlayServicesObservableOnSubscribe(ctx, locationRequest))
            val count = locationRequest.numUpdates
            // A numUpdates of 5 becomes take(5), so the stream completes after five locations;
            // zero, negative values and Int.MAX_VALUE leave it unbounded.
            if (count in 1 until Int.MAX_VALUE) {
                observable = observable.take(count.toLong())
            }
            return observable
        }
    }

    private lateinit var listener: LocationCallback
    private var locationClient: FusedLocationProviderClient? = null

    // Captures the subscription call site as the cause of a later permission error
    private lateinit var breadCrumb: Exception

    override fun onDisposed() {
        // Removes the same listener that was passed to requestLocationUpdates, and does nothing if
        // the client was never fetched.
        locationClient?.removeLocationUpdates(listener)
    }

    @SuppressLint("MissingPermission")
    override fun onGoogleApiClientReady(emitter: ObservableEmitter<in Location>) {
        // Both the listener and the client are set before the permission check, so onDisposed has
        // a listener to remove even after a permission error.
        listener = EmitterLocationCallback(emitter)
        locationClient = LocationServices.getFusedLocationProviderClient(context)
        val permissionCheck = ContextCompat
            .checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val permissionCheckCoarse = ContextCompat
            .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Fails only when neither fine nor coarse location is granted, because either one is
        // enough to request updates.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED && permissionCheckCoarse != PackageManager.PERMISSION_GRANTED) {
            emitter.onError(
                IllegalStateException(
                    "Trying to access location without permissions " +
                            "fine: $permissionCheck coarse: $permissionCheckCoarse", breadCrumb)
            )
        } else {
            locationClient!!.requestLocationUpdates(locationRequest, listener, null)
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Location>) {
        super.subscribe(emitter)
        breadCrumb = Exception()
    }

    private class EmitterLocationCallback(
        private val emitter: ObservableEmitter<in Location>
    ) : LocationCallback() {

        override fun onLocationResult(result: LocationResult) {
            // Results that arrive after disposal are dropped, and a result without a last location
            // emits nothing.
            if (!emitter.isDisposed && result != null) {
                val location = result.lastLocation
                if (location != null) {
                    emitter.onNext(location)
                }
            }
        }
    }
}
