package ru.pelraro.googlepay.model

/** The card networks that Google Pay may offer for a payment. */
enum class CardType {
    MASTERCARD,
    VISA
}
