package ru.pelraro.pin

import ru.pelraro.pin.check.CheckPinListener
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.pin.check.SavePinListener

/**
 * Saves and checks the PIN in the given storage. No PIN entered never checks as valid.
 */
class PinResolverImpl(private val storage: PinStorage) : PinResolver {

    override fun savePin(pin: PinCode?, listener: SavePinListener) {
        storage.savePin(requireNotNull(pin))
        listener.onCompleted()
    }

    override fun checkPin(pin: PinCode?, listener: CheckPinListener) {
        listener.onPinChecked(if (pin == null) CheckPinStatus.INVALID else storage.checkPin(pin))
    }
}
