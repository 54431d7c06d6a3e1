package ru.pelraro.appmetricstracker.internal

/** Told each time the tracker's stored metrics change. */
fun interface MetricsListener {
    fun onMetricsUpdated()
}
