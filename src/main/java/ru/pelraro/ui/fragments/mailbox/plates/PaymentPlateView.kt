/*
 * Builds one payment plate by inflating a layout into this DropDownPlate and wiring its five
 * clickable views to the listener. The abandoned cart delegate calls bind for the texts and
 * expansion, then setInfoAction, then one of the show* methods, which picks which of the spinner,
 * the two pay buttons and the awaiting and success texts is visible and records paymentStatus. The
 * status and info callbacks get the status recorded at the moment of the click. The overrides at
 * the end give DropDownPlate the arrow, divider, content and animated rows.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.my.mail.R

/**
 * The classic drop-down payment plate of an opened message, shared by the receipt, Moneta and
 * abandoned cart plates: a title and amount row, detail lines shown when expanded, an info row
 * (receipt, order or details link), and the payment row with its pay buttons or status. The
 * owning delegate binds the texts and handles the clicks through the listener.
 */
class PaymentPlateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DropDownPlate(context, attrs, defStyleAttr) {

    interface Listener {
        fun onPayClicked()
        fun onGooglePayClicked()
        fun onStatusActionClicked(status: PlatePaymentStatus)
        fun onInfoClicked(status: PlatePaymentStatus)
        fun onExpandCollapseClicked()
    }

    /**
     * Null until the owner sets it; taps made meanwhile are dropped by the ?. calls.
     */
    var listener: Listener? = null

    private val content: ViewGroup
    private val titleText: TextView
    private val amountText: TextView
    private val detailsText: TextView
    private val arrow: View
    private val divider: View
    private val infoText: TextView
    private val statusActionText: TextView
    private val awaitingText: View
    private val successText: View
    private val progress: View
    private val payButton: TextView
    private val googlePayButton: View

    /**
     * The state the last show* call set; clicks on the status and info rows are reported with it.
     */
    var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Default()
        /**
         * Only showDefaultState, showAwaitingState and showSuccessState change it; showLoading
         * keeps the previous value.
         */
        private set

    init {
        // The layout is inflated without a parent and added as this view's child, so the
        // findViewById calls below search inside it.
        addView(inflate(context, R.layout.mailview_payment_plate_view, null))
        content = findViewById(R.id.plate_content)
        titleText = findViewById(R.id.title_text)
        amountText = findViewById(R.id.amount_text)
        detailsText = findViewById(R.id.details_text)
        arrow = findViewById(R.id.arrow_expand_content)
        divider = findViewById(R.id.hidden_content_divider)
        infoText = findViewById(R.id.payment_info_text)
        statusActionText = findViewById(R.id.status_action_text)
        awaitingText = findViewById(R.id.payment_awaiting_text)
        successText = findViewById(R.id.payment_success_text)
        progress = findViewById(R.id.payment_progress)
        payButton = findViewById(R.id.pay_button)
        googlePayButton = findViewById(R.id.google_pay_button)

        // The lambdas read listener and paymentStatus when tapped, not now, so values set later
        // are the ones reported.
        payButton.setOnClickListener { listener?.onPayClicked() }
        googlePayButton.setOnClickListener { listener?.onGooglePayClicked() }
        statusActionText.setOnClickListener { listener?.onStatusActionClicked(paymentStatus) }
        infoText.setOnClickListener { listener?.onInfoClicked(paymentStatus) }
        arrow.setOnClickListener { listener?.onExpandCollapseClicked() }
    }

    /**
     * Blank detail lines are dropped; with none left the details row is hidden.
     */
    fun bind(title: String?, amount: String?, details: List<String?>, isExpanded: Boolean) {
        titleText.text = title.orEmpty()
        // A null title becomes empty text; a blank one is set but its row is hidden.
        titleText.visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
        // A null amount gives an empty text; otherwise the amount goes through the base class's
        // truncateText.
        amountText.text = amount?.let { truncateText(it) }.orEmpty()
        // For example details of ["Order 5", null, " "] leave the single line "Order 5".
        val lines = details.filterNot { it.isNullOrBlank() }
        detailsText.text = lines.joinToString("\n")
        detailsText.visibility = if (lines.isEmpty()) View.GONE else View.VISIBLE
        // Collapsed, the content is held at mainContentHeight; expanded, it wraps its children. A
        // null layoutParams leaves the height as it was.
        content.layoutParams?.height = if (isExpanded) ViewGroup.LayoutParams.WRAP_CONTENT else mainContentHeight
        divider.visibility = if (isExpanded) View.VISIBLE else View.GONE
        // The arrow is turned over while expanded.
        arrow.rotation = if (isExpanded) -180f else 0f
        // Changing the height on the existing params does not by itself relayout the view, so the
        // layout is requested here.
        content.requestLayout()
    }

    /**
     * Null hides the info row.
     */
    fun setInfoAction(@StringRes textRes: Int?) {
        if (textRes == null) {
            infoText.visibility = View.GONE
        } else {
            infoText.visibility = View.VISIBLE
            infoText.setText(textRes)
        }
    }

    /**
     * showDefaultState never touches this row and showLoading leaves it too, so the caller sets it
     * next to the default state; awaiting and success set it themselves.
     */
    fun setStatusAction(@StringRes textRes: Int?) {
        if (textRes == null) {
            statusActionText.visibility = View.GONE
        } else {
            statusActionText.visibility = View.VISIBLE
            statusActionText.setText(textRes)
        }
    }

    /**
     * UnknownYet shows a spinner until the Google Pay readiness is known.
     */
    fun showDefaultState(actionView: PlatePaymentStatus.ActionView) {
        // The action view is kept in the status so a later tap on the status row can tell which
        // default it was.
        paymentStatus = PlatePaymentStatus.Default(actionView)
        awaitingText.visibility = View.GONE
        successText.visibility = View.GONE
        // Each branch leaves exactly one of progress, payButton and googlePayButton visible.
        when (actionView) {
            PlatePaymentStatus.ActionView.UnknownYet -> showLoading()
            PlatePaymentStatus.ActionView.GooglePayButton -> {
                progress.visibility = View.GONE
                payButton.visibility = View.GONE
                googlePayButton.visibility = View.VISIBLE
            }
            is PlatePaymentStatus.ActionView.TraditionalPayButton -> {
                progress.visibility = View.GONE
                googlePayButton.visibility = View.GONE
                payButton.visibility = View.VISIBLE
                payButton.setText(actionView.textInButton)
            }
        }
        expandIfHidden()
    }

    fun showAwaitingState() {
        paymentStatus = PlatePaymentStatus.Awaiting
        hideButtons()
        progress.visibility = View.GONE
        successText.visibility = View.GONE
        awaitingText.visibility = View.VISIBLE
        // Awaiting offers to check the status again; the delegate turns a tap on this row into a
        // refresh.
        setStatusAction(R.string.mailview_plate_update_payment_status)
        expandIfHidden()
    }

    fun showSuccessState(hasReceipt: Boolean) {
        paymentStatus = PlatePaymentStatus.Success
        hideButtons()
        progress.visibility = View.GONE
        awaitingText.visibility = View.GONE
        successText.visibility = View.VISIBLE
        // Without a receipt the status row is hidden, so nothing is offered after payment.
        setStatusAction(if (hasReceipt) R.string.mailview_plate_show_payment_receipt else null)
        expandIfHidden()
    }

    /**
     * Used for UnknownYet and while a status refresh runs; paymentStatus and the status row stay
     * as they were.
     */
    fun showLoading() {
        hideButtons()
        awaitingText.visibility = View.GONE
        successText.visibility = View.GONE
        progress.visibility = View.VISIBLE
    }

    private fun hideButtons() {
        payButton.visibility = View.GONE
        googlePayButton.visibility = View.GONE
    }

    /**
     * The rows that animate when the plate opens or closes are the details and info texts.
     */
    override val animatedViews: Array<View>
        get() = arrayOf(detailsText, infoText)

    override fun getTargetView(): View = arrow

    override fun getSecondaryView(): View = divider

    override fun getContainer(): ViewGroup = content

    /**
     * Expansion is read from the laid-out height, not from bind's flag: a height equal to
     * mainContentHeight, or 0 before layout, counts as collapsed.
     */
    override fun isExpanded(): Boolean = content.height > mainContentHeight
}
