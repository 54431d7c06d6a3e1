package ru.pelraro.pin

import ru.pelraro.pin.check.CheckPinListener
import ru.pelraro.pin.check.SavePinListener

/**
 * Saves and checks the PIN, answering through the listeners.
 */
interface PinResolver {
    fun savePin(pin: PinCode?, listener: SavePinListener)

    fun checkPin(pin: PinCode?, listener: CheckPinListener)
}
