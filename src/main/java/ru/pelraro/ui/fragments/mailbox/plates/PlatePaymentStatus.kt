/*
 * Models a payment plate as Default, Awaiting or Success; only Default carries an ActionView that
 * picks its button, by default a traditional pay button.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import androidx.annotation.StringRes
import com.my.mail.R

sealed class PlatePaymentStatus {

    data class Default(val actionView: ActionView = ActionView.TraditionalPayButton()) : PlatePaymentStatus()

    object Awaiting : PlatePaymentStatus()

    object Success : PlatePaymentStatus()

    sealed class ActionView {
        object UnknownYet : ActionView()

        data class TraditionalPayButton(@StringRes val textInButton: Int = R.string.pay_action) : ActionView()

        object GooglePayButton : ActionView()
    }
}
