/*
 * Reports whether the device has an orientation sensor; device motion delegates check this before
 * polling.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import com.vk.superapp.browser.utils.sensor.hasOrientationSensor

internal object OrientationAvailability : Function1<Context, Boolean> {
    override fun invoke(context: Context) = context.hasOrientationSensor()
}
