/*
 * Reports whether a push service can run here, as an AvailabilityCheckResult.
 */
package ru.pelraro.util.push

interface AvailabilityChecker {
    fun checkForAvailability(): AvailabilityCheckResult
}
