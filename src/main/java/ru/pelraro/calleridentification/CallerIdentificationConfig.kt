package ru.pelraro.calleridentification

/**
 * The caller identification settings of the remote configuration ("caller_identification"): whether
 * incoming callers are identified, and how often the callers database is updated.
 */
interface CallerIdentificationConfig {
    val isEnabled: Boolean
    val updatePeriod: Int
}
