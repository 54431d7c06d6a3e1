package ru.pelraro.googlepay.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ru.pelraro.googlepay.R

/**
 * The screen that ends a payment: its picture and title (the subclasses set them); a tap or a long
 * tap anywhere on it closes it.
 */
open class PayResultDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.pay_result_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(PayResultClickListener(this))
        view.setOnLongClickListener(PayResultLongClickListener(this))
    }

    companion object {
        @JvmStatic
        fun onResultClick(dialog: PayResultDialog, view: View) {
            dialog.dismissAllowingStateLoss()
        }

        @JvmStatic
        fun onResultLongClick(dialog: PayResultDialog, view: View): Boolean {
            dialog.dismissAllowingStateLoss()
            return true
        }
    }
}
