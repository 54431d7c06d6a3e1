/*
 * Reports whether the device has an accelerometer; JsSensorDelegate checks this before starting
 * accelerometer polling.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import com.vk.superapp.browser.utils.sensor.hasAccelerometerSensor

internal object AccelerometerAvailability : Function1<Context, Boolean> {
    override fun invoke(context: Context) = context.hasAccelerometerSensor()
}
