/*
 * Supplies the orientation reading stream, passing the rate through unchanged; JsSensorDelegate
 * hands in refresh_rate multiplied by 1000.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import com.vk.superapp.browser.utils.sensor.Vector3D
import com.vk.superapp.browser.utils.sensor.observeOrientation
import io.reactivex.rxjava3.core.Flowable

internal object OrientationStreamFactory : Function2<Context, Int, Flowable<Vector3D>> {
    override fun invoke(context: Context, refreshRate: Int) =
        context.observeOrientation(refreshRate)
}
