/*
 * Receives the chosen payment method, or a cancellation, along with the caller's extras passed
 * back.
 */
package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod

import android.os.Bundle

interface PaymentChooserListener {

    fun onPaymentMethodChosen(method: PaymentMethod, extras: Bundle?)

    fun onPaymentChooserCancelled(extras: Bundle?)
}
