package ru.pelraro.pin

/**
 * The request codes of the PIN screens' results and of the fingerprint permission request.
 */
enum class RequestCode(val code: Int) {
    SET_PIN(101),
    CHANGE_PIN(102),
    GET_FINGERPRINT_PERMISSION(103)
}
