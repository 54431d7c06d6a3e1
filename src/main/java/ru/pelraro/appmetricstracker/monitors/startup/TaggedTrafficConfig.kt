/*
 * Builder yields a config of two private flags for untagged requests, both false.
 */
package ru.pelraro.appmetricstracker.monitors.startup

class TaggedTrafficConfig private constructor(
    private val failRequestIfNotTagged: Boolean,
    private val logRequestIfNotTagged: Boolean
) {
    class Builder {
        private var failRequestIfNotTagged = false
        private var logRequestIfNotTagged = false

        fun build(): TaggedTrafficConfig {
            // Both arguments are Boolean, so swapping them still compiles.
            return TaggedTrafficConfig(failRequestIfNotTagged, logRequestIfNotTagged)
        }
    }
}
