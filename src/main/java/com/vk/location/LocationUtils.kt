/*
 * Provides device location as RxJava Observables. When Google Play Services is available it uses
 * the fused provider, and otherwise a LocationManager-based source. Work is subscribed on the io
 * scheduler, results are delivered on the main thread, and errors go to the handler set through
 * setErrorHandler. The fast variants race a high-accuracy fix against a timeout and fall back to
 * the last known location, or to the LocationCommon.NO_LOCATION sentinel. It also registers and
 * removes continuous fused updates, and asks the user to turn location on, either through the
 * system settings check or through a dialog.
 */
package com.vk.location

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings

import androidx.annotation.RequiresPermission

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.vk.location.common.LocationCallback
import com.vk.location.common.LocationCommon
import com.vk.location.common.LocationRequestConfig
import com.vk.location.common.LocationUpdateListener
import com.vk.location.providers.LocationManagerObservableOnSubscribe
import com.vk.location.providers.LocationUpdatesGooglePlayServicesObservableOnSubscribe

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmOverloads

/**
 * Утилита для работы с сервисами локации.
 */
object LocationUtils {

    /**
     * Получение обсервабла с локацией, взависимости от наличия GooglePlayServices.
     */
    private fun locationObservable(context: Context?,
                                   locationRequest: LocationRequest,
                                   requestConfig: LocationRequestConfig): Observable<Location> {
        // A null context becomes an error Observable instead of a throw, so callers see the
        // failure through onError.
        if (context == null) {
            return Observable.error(Exception("Context is null"))
        }
        // The Play Services check runs when this method is called, not on subscribe. doOnError
        // reports the error and still passes it downstream.
        return (if (isLocationServicesAvailable(context))
            LocationUpdatesGooglePlayServicesObservableOnSubscribe.Factory.createObservable(context, locationRequest)
        else
            LocationManagerObservableOnSubscribe.Factory.createObservable(context, requestConfig))
                .subscribeOn(Schedulers.io())
                .doOnError(LocationCommon::handleError)
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun resolveLocationException(activity: Activity, exception: Exception) {
        if (exception is ResolvableApiException) {
            try {
                // The system resolution dialog reports back to the activity's result callback
                // under this request code. A failed send is dropped.
                exception.startResolutionForResult(activity, 0x80)
            } catch (sendEx: IntentSender.SendIntentException) {
                // ignore
            }
        }
    }

    /**
     * di and i match the dialog click listener's arguments and are not read.
     */
    private fun openLocationSettings(context: Context, onGoToSettings: (() -> Unit)?, di: DialogInterface, i: Int) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        onGoToSettings?.invoke()
    }

    /**
     * Only forwards to onCancel; the dialog arguments are not used.
     */
    private fun invokeCallback(onCancel: (() -> Unit)?, di: DialogInterface, i: Int) {
        onCancel?.invoke()
    }

    /**
     * Обновление локации с заданными параметрами.
     */
    @RequiresPermission
    fun addLocationUpdateListener(context: Context, updateListener: LocationUpdateListener): LocationCallback {
        // Continuous updates at high accuracy, requested every 10,000 ms.
        val locationRequest = LocationRequest().apply {
            interval = 10_000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        // The returned callback is the handle that removeLocationUpdateListener needs to stop
        // these updates.
        val locationCallback = VKLocationCallback(updateListener)
        val locationProviderClient =
                LocationServices.getFusedLocationProviderClient(context)
        // Updates are delivered on the main looper, so the listener runs on the UI thread.
        locationProviderClient.requestLocationUpdates(locationRequest, locationCallback,
                Looper.getMainLooper())
        return locationCallback
    }

    fun canAccessLocation(context: Context): Boolean {
        // Returns true only when location is switched on and the permission is granted.
        return isLocationEnabled(context) && hasLocationPermission(context)
    }

    fun getCurrentLocationHighAccuracy(context: Context): Observable<Location> {
        // setNumUpdates(1) makes the fused path end after one fix. requestConfig drives the
        // LocationManager path the same way.
        val locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setNumUpdates(1)
        val requestConfig = LocationRequestConfig.Factory.forSingleUpdate()
        return locationObservable(context, locationRequest, requestConfig)
    }

    /**
     * Получение локации в режиме высокой точности с заданным таймаутом.
     * Если не удалось в заданное время получить точную локацию, возвращается
     * локация из кеша.
     *
     * @param ctx Контекст.
     * @param millis Таймаут на получение точной локации в мс.
     */
    fun getCurrentLocationHighAccuracyFast(ctx: Context, millis: Long = 5_000L): Observable<Location> {
        // If no fix arrives within millis, the timeout switches to the cached location. Any error
        // also resumes with it. For example, with the default 5,000 ms and no fix, the result is
        // the last known location or NO_LOCATION.
        return getCurrentLocationHighAccuracy(ctx)
                .timeout(millis, TimeUnit.MILLISECONDS, getLastKnownLocation(ctx))
                .onErrorResumeWith(getLastKnownLocation(ctx))
    }

    fun getCurrentLocationHighAccuracyFastWithCheck(ctx: Context, millis: Long = 5_000L): Observable<Location> {
        // Without access, NO_LOCATION is emitted at once and no provider is queried.
        return if (canAccessLocation(ctx)) {
            getCurrentLocationHighAccuracyFast(ctx, millis)
        } else {
            Observable.just(LocationCommon.NO_LOCATION)
        }
    }

    fun getEnabledLocationProviders(context: Context): List<String>? {
        // getProviders(true) returns only enabled providers. The result is null if the system
        // service is missing.
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return lm?.getProviders(true)
    }

    fun getLastKnownLocation(context: Context): Observable<Location> {
        // fromCallable delays the blocking lookup until subscription and runs it on io. Errors are
        // reported, then replaced by NO_LOCATION.
        return Observable.fromCallable {
            getLastKnownLocationSync(context)
        }.doOnError(LocationCommon::handleError)
                .onErrorReturnItem(LocationCommon.NO_LOCATION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Tries the fused last location first, then the best fix from all LocationManager providers.
     * It returns NO_LOCATION when location is disabled or nothing is found.
     */
    fun getLastKnownLocationSync(context: Context): Location {
        var bestResult: Location? = null
        var bestAccuracy = Float.MAX_VALUE
        var bestTime = 0L
        if (isLocationEnabled(context)) {
            val client = if (isLocationServicesAvailable(context))
                // blockingConnect blocks the calling thread, which is why getLastKnownLocation
                // runs this on the io scheduler.
                GoogleApiClient.Builder(context).addApi(LocationServices.API).build()
            else null
            var lastLocation: Location? = null
            if (client != null && client.blockingConnect().isSuccess) {
                try {
                    // Exceptions from the lookup are swallowed. disconnect runs in finally, so a
                    // connected client is always released.
                    lastLocation = LocationServices.FusedLocationApi.getLastLocation(client)
                } catch (ignored: Exception) {
                } finally {
                    client.disconnect()
                }
            }
            // A fused result is returned at once, without comparing it with the provider fixes.
            if (lastLocation != null) {
                return lastLocation
            }
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            if (lm != null) {
                val providers = lm.allProviders
                if (providers != null) {
                    var l: Location?
                    var time: Long
                    var accuracy: Float
                    for (provider in providers) {
                        try {
                            l = lm.getLastKnownLocation(provider)
                            if (l != null) {
                                accuracy = l.accuracy
                                time = l.time
                                // The first non-null fix is taken. A later fix replaces it only if
                                // it is both newer and has a smaller accuracy radius. Example:
                                // A(time 100, acc 50), then B(200, 20) replaces A, then C(300, 30)
                                // does not replace B, since 30 > 20.
                                if (bestResult == null || (time > bestTime && accuracy < bestAccuracy)) {
                                    bestResult = l
                                    bestAccuracy = accuracy
                                    bestTime = time
                                }
                            }
                        } catch (ignored: SecurityException) {
                        }
                    }
                }
            }
        }

        // Also reached when location is disabled, because then no lookup runs at all.
        return bestResult ?: LocationCommon.NO_LOCATION
    }

    fun hasLocationPermission(context: Context): Boolean {
        return LocationCommon.hasLocationPermission(context)
    }

    fun isLocationEnabled(context: Context): Boolean {
        return LocationCommon.isLocationEnabled(context)
    }

    fun isLocationServicesAvailable(context: Context): Boolean {
        // Any result other than SUCCESS, such as a missing or outdated Play Services, sends
        // callers to the LocationManager path.
        val googleCheck = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context)
        return googleCheck == ConnectionResult.SUCCESS
    }

    /**
     * Отключение прослушивания обновления локации .
     */
    fun removeLocationUpdateListener(context: Context, locationCallback: LocationCallback) {
        // Only callbacks that extend the Play Services LocationCallback, such as the
        // VKLocationCallback returned by addLocationUpdateListener, can be removed. Other
        // callbacks are ignored without error.
        if (locationCallback !is com.google.android.gms.location.LocationCallback) {
            return
        }

        val locationProviderClient =
                LocationServices.getFusedLocationProviderClient(context)
        locationProviderClient.removeLocationUpdates(locationCallback)
    }

    /**
     * Отправляет запрос на включение настроек локации, системным способом.
     */
    fun requestTurnOnDeviceLocation(activity: Activity) {
        // The interval is 10,000 ms and fastestInterval is half of it, 5,000 ms.
        var locationRequest: LocationRequest? = LocationRequest.create()
        locationRequest = locationRequest?.apply {
            interval = 10_000
            fastestInterval = (interval / 2)
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        val request = LocationSettingsRequest.Builder().addLocationRequest(locationRequest!!)
        val locationSettingsResponseTask =
                LocationServices.getSettingsClient(activity).checkLocationSettings(request.build())
        // Success needs no action. On failure, a resolvable exception opens the system prompt, and
        // any other failure is dropped.
        locationSettingsResponseTask
                .addOnFailureListener { ex -> resolveLocationException(activity, ex) }
    }

    /**
     * Устанавливает хандлер для ошибок локации.
     */
    fun setErrorHandler(handler: ((Throwable) -> Unit)?) {
        // The handler is kept in LocationCommon. The Observables above report their errors through
        // LocationCommon.handleError.
        LocationCommon.setErrorHandler(handler)
    }

    /**
     * Показ диалога включения локации.
     */
    @JvmOverloads
    fun showTurnOnLocationDialog(context: Context,
                                 onGoToSettings: (() -> Unit)? = null,
                                 onCancel: (() -> Unit)? = null) {
        // The positive button opens the system location settings and then calls onGoToSettings.
        // The negative button calls onCancel. Dismissing the dialog with back calls neither
        // callback, since no cancel listener is set.
        AlertDialog.Builder(context)
                .setTitle(R.string.location_disabled_title)
                .setMessage(R.string.location_disabled)
                .setPositiveButton(R.string.open_settings) { di: DialogInterface, i: Int ->
                    openLocationSettings(context, onGoToSettings, di, i)
                }
                .setNegativeButton(R.string.cancel) { di: DialogInterface, i: Int ->
                    invokeCallback(onCancel, di, i)
                }
                .show()
    }

}
