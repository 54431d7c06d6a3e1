package ru.pelraro.pin

/**
 * The PIN screens' saved state: wrong entries in a row, the overflow lock and its timer, and the
 * PIN settings.
 */
interface PinDataRepository {
    fun getInputsCount(): Int

    fun setInputsCount(value: Int)

    fun isFingerprintEnabled(): Boolean

    fun getOverflowTimePinCode(): Long

    fun setOverflowTimePinCode(value: Long)

    fun getTimerState(): Int

    fun setTimerState(value: Int)

    fun getTimerStopTime(): Long

    fun setTimerStopTime(value: Long)

    fun getPinCode(): Int
}
