/*
 * Turns one accelerometer reading into the event payload, copying the vector's x, y and z under
 * keys of the same names.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.utils.sensor.Vector3D
import org.json.JSONObject

internal object AccelerometerJsonMapper : Function1<Vector3D, JSONObject> {
    override fun invoke(acceleration: Vector3D): JSONObject {
        return JSONObject().apply {
            put("x", acceleration.x)
            put("y", acceleration.y)
            put("z", acceleration.z)
        }
    }
}
