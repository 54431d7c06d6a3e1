/*
 * Builder yields a session config with a background duration of 5 * 60 = 300 seconds.
 */
package ru.pelraro.appmetricstracker.monitors.startup

class SessionConfig private constructor(val backgroundDurationSec: Int) {

    class Builder {

        private var backgroundDurationSec = 5 * 60

        fun build(): SessionConfig {
            return SessionConfig(backgroundDurationSec)
        }

    }
}
