/*
 * Thrown as an IllegalArgumentException when a requested monitor was never registered.
 */
package ru.pelraro.appmetricstracker.api

internal class MonitorNotFoundException(monitorName: String) : IllegalArgumentException(
    "Monitor $monitorName not registered. Please register it through tracker.addMonitor(yourMonitor)"
) {
}
