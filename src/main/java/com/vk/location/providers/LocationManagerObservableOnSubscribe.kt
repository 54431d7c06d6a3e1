/*
 * Bridges LocationManager callbacks into an RxJava Observable. subscribe ends with an error when
 * there is no manager, no permission or no enabled provider other than the passive one. Otherwise
 * it registers one listener with every remaining provider. Cancelling the subscription unregisters
 * that listener from all of them at once.
 */
package com.vk.location.providers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.vk.location.common.LocationCommon
import com.vk.location.common.LocationRequestConfig
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * Emits the locations of the system LocationManager's enabled providers until disposed; used where
 * Google Play services are missing.
 */
class LocationManagerObservableOnSubscribe private constructor(
    private val context: Context,
    private val config: LocationRequestConfig
) : ObservableOnSubscribe<Location> {

    companion object Factory {
        /** Completes after [LocationRequestConfig.numUpdates] locations when that is positive. */
        fun createObservable(ctx: Context, config: LocationRequestConfig): Observable<Location> {
            val observable = Observable.create(LocationManagerObservableOnSubscribe(ctx, config))
            // take disposes upstream after n items, which runs the cancellable and stops updates;
            // forSingleUpdate ends after the first fix from any provider.
            return if (config.numUpdates > 0) observable.take(config.numUpdates.toLong()) else observable
        }
    }

    @SuppressLint("MissingPermission")
    override fun subscribe(emitter: ObservableEmitter<Location>) {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (lm == null) {
            emitter.onError(IllegalStateException("No LocationManager"))
            return
        }
        if (!LocationCommon.hasLocationPermission(context)) {
            emitter.onError(IllegalStateException("Trying to access location without permissions"))
            return
        }
        // getProviders(true) lists only enabled providers; the passive one is dropped.
        val providers = lm.getProviders(true).filter { it != LocationManager.PASSIVE_PROVIDER }
        if (providers.isEmpty()) {
            emitter.onError(IllegalStateException("No enabled location provider"))
            return
        }
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // Callbacks may still arrive after disposal until removeUpdates takes effect.
                if (!emitter.isDisposed) emitter.onNext(location)
            }

            override fun onProviderEnabled(provider: String) {}

            override fun onProviderDisabled(provider: String) {}

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        }
        // Set before any request, so a cancellation always removes the listener from every
        // provider it was registered with.
        emitter.setCancellable { lm.removeUpdates(listener) }
        for (provider in providers) {
            // Callbacks run on the main looper. With several providers, their fixes interleave in
            // one stream.
            lm.requestLocationUpdates(provider, config.intervalMs, config.minDistanceMeters, listener, Looper.getMainLooper())
        }
    }
}
