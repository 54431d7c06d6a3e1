package ru.pelraro.googlepay.model

/**
 * What the Google Pay screen is opened with: whom is paid, the total to pay, and the request code
 * its result comes back with.
 */
data class OpenGooglePayRequest(
    val merchantName: String,
    val totalPrice: String,
    val requestCode: Int
)
