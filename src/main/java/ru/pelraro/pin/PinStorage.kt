package ru.pelraro.pin

import ru.pelraro.pin.check.CheckPinStatus

/**
 * Where the PIN, its timeout and the state of the wrong-entry counter and timers are kept.
 */
interface PinStorage {
    val timerState: Int
    val timerStopTime: Long
    val inputsCount: Int
    val overflowTimePinCode: Long
    val timeoutPin: String?

    fun setTimerState(state: Int)

    fun setTimerStopTime(value: Long)

    fun setInputsCount(value: Int)

    fun setOverflowTimePinCode(value: Long)

    fun setTimeoutPin(timeout: String)

    fun checkPin(pin: PinCode): CheckPinStatus

    /**
     * False when the PIN could not be encrypted and nothing was saved.
     */
    fun savePin(pin: PinCode): Boolean
}
