/*
 * Turns one orientation reading into the event payload, renaming the vector's x, y and z to alpha,
 * beta and gamma.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.utils.sensor.Vector3D
import org.json.JSONObject

internal object OrientationJsonMapper : Function1<Vector3D, JSONObject> {
    override fun invoke(orientation: Vector3D): JSONObject {
        return JSONObject().apply {
            put("alpha", orientation.x)
            put("beta", orientation.y)
            put("gamma", orientation.z)
        }
    }
}
