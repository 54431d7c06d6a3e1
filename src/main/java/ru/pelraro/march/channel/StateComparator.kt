package ru.pelraro.march.channel

/**
 * Tells a state channel whether a new state repeats the one it holds, so that a repeat is not
 * delivered again.
 */
interface StateComparator<T> {
    fun isSame(current: T, next: T): Boolean
}
