/*
 * A bottom sheet offers two payment options and reports the pick, or a cancel, to its target
 * fragment. newInstance stores the caller's extras in the fragment arguments, and both callbacks
 * read them back from there, so they survive re-creation. A button click sends its PaymentMethod
 * and then dismisses the sheet, while a cancel sends only the extras.
 */
package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ru.pelraro.googlepay.R
import ru.pelraro.uikit.dialog.BaseBottomSheetDialog
import androidx.core.os.bundleOf

class PaymentMethodChooser : BaseBottomSheetDialog() {

    companion object {

        private const val EXTERNAL_EXTRAS = "external_extras"

        fun newInstance(externalExtras: Bundle?): PaymentMethodChooser {
            return PaymentMethodChooser().apply {
                arguments = bundleOf(
                    EXTERNAL_EXTRAS to externalExtras
                )
            }
        }
    }

    /**
     * Read from the arguments on each access rather than cached, so it is null if the arguments
     * were never set or the key holds no bundle.
     */
    private val externalExtras: Bundle?
        get() = arguments?.getBundle(EXTERNAL_EXTRAS)

    /**
     * The listener is told only when the target fragment implements PaymentChooserListener, but
     * the dialog is dismissed either way.
     */
    private fun notifyListenerAndDismiss(method: PaymentMethod) {
        (targetFragment as? PaymentChooserListener)?.onPaymentMethodChosen(method, externalExtras)
        dismiss()
    }

    private fun onGooglePayClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        notifyListenerAndDismiss(PaymentMethod.GOOGLE_PAY)
    }

    private fun onCardClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        notifyListenerAndDismiss(PaymentMethod.CARD)
    }

    /**
     * A cancel, such as a back press or an outside tap, reaches the listener through
     * onPaymentChooserCancelled and carries no PaymentMethod.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (targetFragment as? PaymentChooserListener)?.onPaymentChooserCancelled(externalExtras)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.a, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.f).setOnClickListener { onGooglePayClicked(it) }

        view.findViewById<View>(R.id.b).setOnClickListener { onCardClicked(it) }
    }
}
