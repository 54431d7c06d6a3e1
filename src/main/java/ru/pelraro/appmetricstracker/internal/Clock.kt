package ru.pelraro.appmetricstracker.internal

/** The monotonic time source of the monitors, in nanoseconds. */
open class Clock {
    open fun now(): Long = System.nanoTime()
}
