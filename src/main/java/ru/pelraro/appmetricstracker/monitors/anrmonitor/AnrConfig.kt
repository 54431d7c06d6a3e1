/*
 * Holds the ANR timeout, which only Builder can create: it starts at 2000 ms and keeps the last
 * value given to setTimeoutMs without a range check.
 */
package ru.pelraro.appmetricstracker.monitors.anrmonitor

class AnrConfig private constructor(
    val anrTimeoutMs: Long,
) {
    class Builder {
        private var timeoutMs: Long = 2000

        fun setTimeoutMs(timeoutMs: Long) {
            this.timeoutMs = timeoutMs
        }

        fun build(): AnrConfig {
            return AnrConfig(timeoutMs)
        }
    }
}
