/*
 * Receives checkPin's result; PinResolverImpl sends INVALID for a null PIN.
 */
package ru.pelraro.pin.check

interface CheckPinListener {
    fun onPinChecked(pinStatus: CheckPinStatus)
}
