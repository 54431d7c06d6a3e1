/*
 * Feature switches an implementer supplies; securityInfoFeature defaults to always enabled.
 */
package com.vk.superapp.bridges.features

public interface SuperappVKCFeaturesBridge {
    fun profileDashboardFeature(): SuperappFeature
    fun securityInfoFeature(): SuperappFeature = SuperappFeature.from(true)
}
