package ru.pelraro.pin.check

enum class CheckPinStatus {
    VALID,
    INVALID,

    /**
     * The stored PIN could not be read.
     */
    ERROR
}
