package ru.pelraro.config

/**
 * Gives the plates' show rules the storages that remember their counters and dates, by plate id
 * and event. The configuration holds one for the plates it builds; the storages' members come in
 * with the plates' show rules (logic.plates), which are still out of the build.
 */
interface StorageProvider
