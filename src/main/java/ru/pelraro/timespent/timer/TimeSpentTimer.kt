package ru.pelraro.timespent.timer

/**
 * The clock of the time spent trackers and their periodic save: while started, the tick runs
 * every period until stopped.
 */
interface TimeSpentTimer {

    /**
     * Wall-clock time in milliseconds.
     */
    fun currentTimeMillis(): Long

    fun start(periodMillis: Long, onTick: () -> Unit)

    fun stop()
}
