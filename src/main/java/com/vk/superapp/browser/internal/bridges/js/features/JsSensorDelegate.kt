/*
 * Bridges one device sensor to the page's JS API: a start call checks support, validates an
 * optional refresh_rate, subscribes to the sensor stream and reports success, and each reading is
 * then mapped to JSON and pushed as an event. The companion factories choose the check, stream,
 * mapper, method types and event for each sensor. The subscription field is the only shared state,
 * and it is changed only inside ThreadUtils.runUiThread blocks.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import androidx.annotation.AnyThread
import com.vk.core.extensions.getIntOrNull
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiEvent
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject

@AnyThread
internal class JsSensorDelegate<D : Any> private constructor(
    private val bridge: JsVkBrowserCoreBridge,
    private val startMethod: JsApiMethodType,
    private val stopMethod: JsApiMethodType,
    private val event: JsApiEvent,
    private val isSupported: (Context) -> Boolean,
    private val observeFlow: (Context, Int) -> Flowable<D>,
    private val mapper: (D) -> JSONObject
) {

    /**
     * At most one stream is held, because startPolling disposes the previous one when it stores a
     * new one.
     */
    private var subscription: Disposable? = null

    private fun startPolling(context: Context, refreshRate: Int) {
        // The rate reaches the stream factory multiplied by 1000, so the default 1000 becomes
        // 1,000,000. onBackpressureLatest keeps only the newest reading when the main thread lags,
        // and distinctUntilChanged drops repeated readings.
        val subscrpt = observeFlow(context, refreshRate * 1000)
            .onBackpressureLatest()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::sendValue)
            .subscribe(::onValue, ::onError)

        // Disposing the old stream after subscribing the new one lets a repeated start change the
        // rate without a stop call.
        subscription?.dispose()
        subscription = subscrpt
    }

    /**
     * Runs on the main thread for each distinct reading, before the empty onValue.
     */
    private fun sendValue(value: D) {
        val data = mapper(value)
        bridge.sendEventInstantly(event = event, data = data)
    }

    private fun onValue(value: D) {
        // Values are already sent in sendValue
    }

    private fun onError(throwable: Throwable) {
        // Sensor errors are ignored
    }

    /** Unsubscribe all active sensor listeners */
    fun release() {
        ThreadUtils.runUiThread {
            subscription?.dispose()
            subscription = null
        }
    }

    /** Start / Resume / Change the refresh rate of sensor observing */
    fun startObserving(params: String?) = ThreadUtils.runUiThread {
        try {
            // A missing context throws, and the catch below reports it as a failed start.
            val context = bridge.context ?: error("The bridge has no context")
            if (!isSupported(context)) {
                bridge.sendEventFailed(startMethod, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
                return@runUiThread
            }
            // Malformed params JSON throws and is reported the same way, while null params give no
            // rate.
            val refreshRate = params?.let {
                JSONObject(it).getIntOrNull("refresh_rate")
            }
            // Only a given rate is checked: 20 and 1000 pass, but 19 and 1001 get INVALID_PARAMS.
            if (refreshRate != null && !refreshRate.isValidRefreshRate()) {
                bridge.sendEventFailed(startMethod, VkAppsErrors.Client.INVALID_PARAMS)
                return@runUiThread
            }
            // Success is reported only after the subscription is in place.
            startPolling(context, refreshRate ?: 1000)
            bridge.sendEventSuccess(startMethod, BaseWebBridge.createSuccessData())
        } catch (e: Throwable) {
            bridge.sendEventFailed(startMethod, e)
        }
    }

    fun stopObserving() = ThreadUtils.runUiThread {
        try {
            // With nothing running, this still reports success.
            subscription?.dispose()
            subscription = null
            bridge.sendEventSuccess(stopMethod, BaseWebBridge.createSuccessData())
        } catch (e: Throwable) {
            bridge.sendEventFailed(stopMethod, e)
        }
    }

    companion object {

        private fun Int.isValidRefreshRate() = 20 <= this && this < 1001

        fun ofAccelerometer(bridge: JsVkBrowserCoreBridge) = JsSensorDelegate(
            bridge = bridge,
            startMethod = JsApiMethodType.ACCELEROMETER_START,
            stopMethod = JsApiMethodType.ACCELEROMETER_STOP,
            event = JsApiEvent.ACCELEROMETER_CHANGED,
            isSupported = AccelerometerAvailability,
            observeFlow = AccelerometerStreamFactory,
            mapper = AccelerometerJsonMapper
        )


        /**
         * Uses the orientation pieces, so its events carry alpha, beta and gamma.
         */
        fun ofDeviceMotion(bridge: JsVkBrowserCoreBridge) = JsSensorDelegate(
            bridge = bridge,
            startMethod = JsApiMethodType.DEVICE_MOTION_START,
            stopMethod = JsApiMethodType.DEVICE_MOTION_STOP,
            event = JsApiEvent.DEVICE_MOTION_CHANGED,
            isSupported = OrientationAvailability,
            observeFlow = OrientationStreamFactory,
            mapper = OrientationJsonMapper
        )

        fun ofGyroscope(bridge: JsVkBrowserCoreBridge) = JsSensorDelegate(
            bridge = bridge,
            startMethod = JsApiMethodType.GYROSCOPE_START,
            stopMethod = JsApiMethodType.GYROSCOPE_STOP,
            event = JsApiEvent.GYROSCOPE_CHANGED,
            isSupported = GyroscopeAvailability,
            observeFlow = GyroscopeStreamFactory,
            mapper = GyroscopeJsonMapper
        )
    }
}
