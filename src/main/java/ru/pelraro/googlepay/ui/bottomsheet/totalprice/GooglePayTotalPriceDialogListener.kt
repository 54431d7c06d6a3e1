/*
 * Receives the total-price sheet's outcome: a confirmation with extras, a cancellation, or a
 * switch to card payment.
 */
package ru.pelraro.googlepay.ui.bottomsheet.totalprice

import android.os.Bundle

interface GooglePayTotalPriceDialogListener {

    fun onTotalPriceConfirmed(externalExtras: Bundle?)

    fun onTotalPriceCancelled()

    fun onPayWithCardRequested()
}
