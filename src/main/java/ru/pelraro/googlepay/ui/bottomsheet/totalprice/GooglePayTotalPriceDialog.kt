/*
 * A bottom sheet shows progress until the caller supplies sum, fee and total strings, then
 * displays them with an optional pay-by-card button. The caller drives it through showProgress and
 * showContent, which replace the single State value and re-render. onViewCreated renders whatever
 * state is held. State is saved as a Parcelable and restored in onCreate. Confirm, pay-by-card and
 * cancel are reported to the target fragment only if it implements
 * GooglePayTotalPriceDialogListener.
 */
package ru.pelraro.googlepay.ui.bottomsheet.totalprice

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import kotlinx.android.parcel.Parcelize

import ru.pelraro.googlepay.R
import ru.pelraro.uikit.dialog.BaseBottomSheetDialog
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "GooglePayTotalPriceDialog")
class GooglePayTotalPriceDialog : BaseBottomSheetDialog() {

    companion object {

        private const val STATE_EXTRA = "state_extra"

        /**
         * Passes externalExtras on only when the state is Content, so a confirm made while Loading
         * gives the listener null.
         */
        @JvmStatic
        fun notifyConfirmed(dialog: GooglePayTotalPriceDialog, @Suppress("UNUSED_PARAMETER") button: View) {
            val content = dialog.state as? State.Content
            (dialog.targetFragment as? GooglePayTotalPriceDialogListener)
                ?.onTotalPriceConfirmed(content?.externalExtras)
            dialog.dismiss()
        }

        /**
         * Dismisses even when the target fragment is not a listener.
         */
        @JvmStatic
        fun notifyPayWithCard(dialog: GooglePayTotalPriceDialog, @Suppress("UNUSED_PARAMETER") button: View) {
            (dialog.targetFragment as? GooglePayTotalPriceDialogListener)?.onPayWithCardRequested()
            dialog.dismiss()
        }
    }

    /**
     * Starts as Loading, so a fresh dialog shows progress until showContent is called.
     */
    private var state: State = State.Loading

    private lateinit var progressGroup: Group
    private lateinit var contentGroup: Group
    private lateinit var sumValue: TextView
    private lateinit var feeValue: TextView
    private lateinit var totalPriceValue: TextView
    private lateinit var payWithCardButton: View

    /**
     * This guard lets showProgress and showContent run before the view exists or after it is
     * destroyed without touching unset or stale views. The held state is then rendered by
     * onViewCreated.
     */
    private fun updateViews() {
        if (!isAdded || view == null) {
            return
        }

        // The local copy lets the is-checks smart-cast the mutable property.
        val state = state

        if (state is State.Loading) {
            progressGroup.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the content group's space in the layout while
            // loading.
            contentGroup.visibility = View.INVISIBLE
            payWithCardButton.visibility = View.GONE
        } else if (state is State.Content) {
            progressGroup.visibility = View.GONE
            contentGroup.visibility = View.VISIBLE
            sumValue.text = formatSum(state.amountWithoutFee)
            feeValue.text = formatSum(state.feeAmount)
            totalPriceValue.text = formatSum(state.totalPrice)
            payWithCardButton.visibility =
                if (state.isPayWithCardButtonVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    /**
     * The strings go into the R.string.d format as they are, and no number formatting happens
     * here.
     */
    private fun formatSum(sum: String): String {
        return getString(R.string.d, sum)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (targetFragment as? GooglePayTotalPriceDialogListener)?.onTotalPriceCancelled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a restored non-null state replaces the default Loading.
        if (savedInstanceState != null) {
            savedInstanceState.getParcelable<State>(STATE_EXTRA)?.let { state = it }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.b, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(STATE_EXTRA, state)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressGroup = view.findViewById(R.id.i)
        contentGroup = view.findViewById(R.id.d)
        sumValue = view.findViewById(R.id.j)
        feeValue = view.findViewById(R.id.e)
        totalPriceValue = view.findViewById(R.id.l)
        payWithCardButton = view.findViewById(R.id.h)

        // Runs after the lateinit views are assigned. updateViews is called here because state may
        // have been set or restored before the view existed.
        payWithCardButton.setOnClickListener(TotalPriceFirstClickListener(this))
        updateViews()

        view.findViewById<View>(R.id.a).setOnClickListener(TotalPriceSecondClickListener(this))
    }

    fun showProgress() {
        state = State.Loading
        updateViews()
    }

    fun showContent(
        amountWithoutFee: String,
        feeAmount: String,
        totalPrice: String,
        isPayWithCardButtonVisible: Boolean,
        externalExtras: Bundle?
    ) {
        // Amounts stay as preformatted strings. externalExtras lives in the state, so it is saved
        // with it and later handed to onTotalPriceConfirmed.
        state = State.Content(
            amountWithoutFee = amountWithoutFee,
            feeAmount = feeAmount,
            totalPrice = totalPrice,
            isPayWithCardButtonVisible = isPayWithCardButtonVisible,
            externalExtras = externalExtras
        )

        updateViews()
    }

    /**
     * Parcelable, so the whole state, including the extras Bundle, fits into the saved-instance
     * Bundle.
     */
    private sealed class State : Parcelable {

        @Parcelize
        object Loading : State() {
            override fun describeContents(): Int = 0
        }

        @Parcelize
        data class Content(
            val amountWithoutFee: String,
            val feeAmount: String,
            val totalPrice: String,
            val isPayWithCardButtonVisible: Boolean,
            val externalExtras: Bundle?
        ) : State() {

            override fun describeContents(): Int = 0
        }
    }
}
