package ru.pelraro.pin

import ru.pelraro.pin.check.CheckPinListener
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.pin.check.SavePinListener
import ru.pelraro.util.pin.PinValidationServiceImpl

/**
 * Saves and checks the PIN in the given storage. No PIN entered never checks as valid.
 */
class PinResolverImpl(private val storage: PinStorage) : PinResolver {

    override fun savePin(pin: PinCode?, listener: SavePinListener) {
        storage.savePin(requireNotNull(pin))
        // A new PIN locks after the timeout the protection settings show until another is chosen.
        if (storage.timeoutPin == null) {
            storage.setTimeoutPin(PinValidationServiceImpl.PinExpiredTimeout.MIN1.name)
        }
        listener.onCompleted()
    }

    override fun checkPin(pin: PinCode?, listener: CheckPinListener) {
        listener.onPinChecked(if (pin == null) CheckPinStatus.INVALID else storage.checkPin(pin))
    }
}
