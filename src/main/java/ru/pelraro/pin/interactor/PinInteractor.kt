/*
 * Contract for saving and checking a PIN code, reporting save outcomes as State values and check
 * results on two separate data channels.
 */
package ru.pelraro.pin.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.check.CheckPinStatus

interface PinInteractor {
    val stateChannel: DataChannel<State>
    val pinStatusChannel: DataChannel<CheckPinStatus>
    fun savePin(pin: PinCode?)
    fun checkPin(pin: PinCode?)

    sealed class State {
        object Success : State()
        object Error : State()
    }
}
