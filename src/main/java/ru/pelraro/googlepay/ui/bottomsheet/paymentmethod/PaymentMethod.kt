package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod

/** How the user chose to pay a bill from a letter. */
enum class PaymentMethod {
    GOOGLE_PAY,
    CARD
}
