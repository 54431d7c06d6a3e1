/*
 * Turns one gyroscope angular velocity reading into the event payload, copying x, y and z under
 * keys of the same names.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.utils.sensor.Vector3D
import org.json.JSONObject

internal object GyroscopeJsonMapper : Function1<Vector3D, JSONObject> {
    override fun invoke(angularVelocity: Vector3D): JSONObject {
        return JSONObject().apply {
            put("x", angularVelocity.x)
            put("y", angularVelocity.y)
            put("z", angularVelocity.z)
        }
    }
}
