package ru.pelraro.march.channel

/**
 * Two states are the same when they are equal.
 */
class SimpleStateComparator<T> : StateComparator<T> {
    override fun isSame(current: T, next: T): Boolean = current == next
}
