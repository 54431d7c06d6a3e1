package ru.pelraro.config

import ru.pelraro.logic.plates.PlateStorage

/**
 * Gives the plates' show rules the storages that remember their counters and dates, by plate id
 * and event. The configuration holds one for the plates it builds.
 */
interface StorageProvider {

    /** Where a rule's period keeps its count and the start of its span. */
    fun getDateStorage(plateId: String, event: String): PlateStorage

    /** Where a counting rule keeps the time of the last event it counted. */
    fun getCounterStorage(plateId: String, event: String): PlateStorage
}
