/*
 * Told once PinResolverImpl has saved the PIN and filled in a missing timeout.
 */
package ru.pelraro.pin.check

interface SavePinListener {
    fun onCompleted()
}
