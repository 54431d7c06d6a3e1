/*
 * Combines logging, ANR, startup, session and tagged-traffic settings into one immutable object
 * made through a nested builder. The builder starts every section from that section's own builder
 * defaults. Each configure call replaces one section with a fresh builder adjusted by the caller's
 * lambda.
 */
package ru.pelraro.appmetricstracker.api.config

import ru.pelraro.appmetricstracker.monitors.anrmonitor.AnrConfig
import ru.pelraro.appmetricstracker.monitors.startup.SessionConfig
import ru.pelraro.appmetricstracker.monitors.startup.StartupConfig
import ru.pelraro.appmetricstracker.monitors.startup.TaggedTrafficConfig

class TrackerConfig private constructor(
    val logging: LoggingConfig,
    val anr: AnrConfig,
    val startup: StartupConfig,
    val session: SessionConfig,
    val taggedTraffic: TaggedTrafficConfig
) {
    class Builder {
        private var logging: LoggingConfig = LoggingConfig.Builder().build()
        private var anr: AnrConfig = AnrConfig.Builder().build()
        private var startup: StartupConfig = StartupConfig.Builder().build()
        private var session: SessionConfig = SessionConfig.Builder().build()
        private var taggedTraffic: TaggedTrafficConfig = TaggedTrafficConfig.Builder().build()

        fun configureLogging(
            config: LoggingConfig.Builder.() -> Unit
        ) {
            // A fresh builder is used on every call, so repeated configureLogging calls do not add
            // up. Only the last call's settings survive, and anything it leaves unset falls back
            // to defaults.
            val loggingBuilder = LoggingConfig.Builder()
            config(loggingBuilder)
            logging = loggingBuilder.build()
        }

        fun configureStartup(
            config: StartupConfig.Builder.() -> Unit
        ) {
            val startupBuilder = StartupConfig.Builder()
            config(startupBuilder)
            startup = startupBuilder.build()
        }

        fun configureAnr(
            config: AnrConfig.Builder.() -> Unit
        ) {
            val anrBuilder = AnrConfig.Builder()
            config(anrBuilder)
            anr = anrBuilder.build()
        }

        /**
         * Calling build before any configure call yields a config made entirely of defaults.
         */
        fun build(): TrackerConfig {
            return TrackerConfig(
                logging = logging,
                anr = anr,
                startup = startup,
                session = session,
                taggedTraffic = taggedTraffic
            )
        }
    }
}
