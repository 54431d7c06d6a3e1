package com.vk.superapp.bridges.features

import org.json.JSONObject

/**
 * Generic interface for feature, that can be created either with a dynamic or a constant value
 * @see SuperappBrowserFeaturesBridge for more information where this interface is used
 */
public interface SuperappFeature {
    /**
     * Defaults make a bare implementation an unavailable feature with no value, so implementers
     * override only what they use.
     */
    public fun isFeatureAvailable(): Boolean = false
    public fun getValue(): String? = null
    public fun getJsonValue(): JSONObject? = null

    public companion object {
        /**
         * Create dynamic [SuperappFeature] to determine if feature is enabled inside method invocation
         */
        public fun from(valueGetter: () -> Boolean): SuperappFeature {
            // valueGetter is invoked on every isFeatureAvailable call, so a flag that changes at
            // runtime is seen without rebuilding the feature.
            return object : SuperappFeature {
                override fun isFeatureAvailable(): Boolean {
                    return valueGetter()
                }
            }
        }

        /**
         * @return [SuperappFeature] with constant [Boolean] value
         */
        public fun from(value: Boolean): SuperappFeature {
            // The value is captured once; later changes to the source are never seen.
            return object : SuperappFeature {
                override fun isFeatureAvailable(): Boolean {
                    return value
                }
            }
        }
    }
}
