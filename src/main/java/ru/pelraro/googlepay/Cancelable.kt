package ru.pelraro.googlepay

/** A running Google Pay request or transaction that the user can still call off. */
interface Cancelable {
    fun cancel()
}
