package ru.pelraro.pin

/**
 * The digits the user entered; two codes are equal when their digits are.
 */
data class PinCode(val pin: String)
