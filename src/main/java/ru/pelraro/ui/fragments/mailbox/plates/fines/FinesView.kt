/*
 * Shows one traffic-fine payment card that can be expanded and collapsed: amount, optional
 * discount deadline, document number, car number, address, and controls that change with the
 * payment state. Setting `model` binds every field and then switches into the default, awaiting or
 * success state. The state methods record that state in `paymentStatus`, and the click handlers
 * read it to pick which presenter call to make. The static companion handlers forward taps to the
 * private handlers, so the listener objects only need this view.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.my.mail.R
import kotlinx.android.synthetic.main.mailview_fines_view.view.*
import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.uikit.view.FontTextView

class FinesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DropDownPlate(context, attrs, defStyleAttr) {
    /**
     * Must be assigned before the first tap, because every click handler calls it. Binding the
     * model does not use it, so it may be assigned after `model`.
     */
    lateinit var presenter: FinesViewPresenter
    
    /**
     * A non-null value is bound right away. Assigning null only clears the stored model and leaves
     * the views as they are.
     */
    var model: FinesViewModel? = null
        set(value) { 
            field = value
            if (value != null) {
                bindModel(value)
            }
        }
    
    /**
     * The state this view last entered. The status and photo clicks read it, and so does the label
     * choice in `showReceiptButton`.
     */
    private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Default()
    /**
     * Set by `bindModel` and `showSuccessState`. `showDefaultState` reads it to decide whether the
     * discount deadline lines are shown again.
     */
    private var paidWithDiscount: Boolean = false
    private var plateSkin: Configuration.GibddPlateSkin = Configuration.GibddPlateSkin.COMPACT

    init {
        addView(inflate(context, R.layout.mailview_fines_view, null))
        // Tints the left compound drawable of the success text with the success colour, using
        // SRC_IN so the icon takes that colour.
        payment_success_text.compoundDrawables[0].setColorFilter(
                PorterDuffColorFilter(ContextCompat.getColor(context, R.color.success), PorterDuff.Mode.SRC_IN))

        secondary_action.setOnClickListener(FinesFirstClickListener(this))
        pay_button.setOnClickListener(FinesSecondClickListener(this))
        google_pay_button.setOnClickListener(FinesThirdClickListener(this))
        status_action_text.setOnClickListener(FinesFourthClickListener(this))
        payment_info_area.setOnClickListener(FinesFifthClickListener(this))
    }

    private fun onPrimaryClick(view: View) {
        presenter.onPrimaryAction()
    }

    private fun onSecondaryClick(view: View) {
        presenter.onSecondaryAction()
    }
    
    private fun onGooglePayClick(view: View) {
        presenter.onGooglePayAction()
    }

    /**
     * In the Default state this asks for a status check, and in Success it opens the receipt. In
     * Awaiting it shows the spinner and disables this action until the next state call turns it
     * back on, which blocks repeated refresh requests.
     */
    private fun onStatusClick(view: View) {
        when (paymentStatus) {
            is PlatePaymentStatus.Default -> presenter.onCheckStatus()
            PlatePaymentStatus.Awaiting -> {
                showLoading()
                setPayButtonEnabled(false)
                presenter.onUpdateStatus()
            }
            PlatePaymentStatus.Success -> presenter.onShowReceipt()
        }
    }

    /**
     * Nothing happens in the Awaiting state. Only Default and Success open photos, each through
     * its own presenter call.
     */
    private fun onPhotoClick(view: View) {
        when (paymentStatus) {
            is PlatePaymentStatus.Default -> presenter.onShowPhotos()
            PlatePaymentStatus.Success -> presenter.onShowPhotosPaid()
            else -> Unit
        }
    }

    /**
     * The order of steps matters here. Field visibility is set first, then the skin hides the
     * fields that do not belong to it, and then the status state may hide the discount lines
     * again. For example, an awaiting fine with a discount ends with both deadline lines hidden.
     */
    private fun bindModel(model: FinesViewModel) {
        paidWithDiscount = model.isWithDiscount
        if (paidWithDiscount) {
            amount_text.text = String.format(context.getString(R.string.fines_view_amount_with_discount), model.amountWithDiscount)
            discount_deadline_text.visibility = View.VISIBLE
            discount_deadline_compact_text.visibility = View.VISIBLE
            discount_deadline_text.text = context.getString(R.string.fines_view_pay_with_discount_until, model.dateDeadlineDiscount)
            discount_deadline_compact_text.text = context.getString(R.string.fines_view_pay_with_discount_until, model.dateDeadlineDiscount)
        } else {
            amount_text.text = String.format(context.getString(R.string.fines_view_amount), model.amount)
            discount_deadline_text.visibility = View.GONE
            discount_deadline_compact_text.visibility = View.GONE
        }
        // A null, empty or whitespace-only value hides both the title and the value.
        if (!model.documentNumber.isNullOrBlank()) {
            document_number_title.visibility = View.VISIBLE
            document_number_text.visibility = View.VISIBLE
            document_number_text.text = String.format(context.getString(R.string.fines_view_document_number_template), model.documentNumber)
        } else {
            document_number_title.visibility = View.GONE
            document_number_text.visibility = View.GONE
        }
        if (!model.carNumber.isNullOrBlank()) {
            car_number_text.visibility = View.VISIBLE
            car_number_text.text = model.carNumber
        } else {
            car_number_text.visibility = View.GONE
        }
        if (!model.address.isNullOrBlank()) {
            address_text.visibility = View.VISIBLE
            address_text.text = model.address
        } else {
            address_text.visibility = View.GONE
        }
        // Runs after the field visibility above, so the skin's hiding wins over those VISIBLE
        // settings.
        plateSkin = model.skin
        updateSkinVisibility()
        if (model.isExpanded) {
            // The height is changed on the existing layout params, so the layout must be requested
            // again at the end of this method. Collapsed means exactly `mainContentHeight`, which
            // `isExpanded` compares against.
            plate_content.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            arrow_expand_content.rotation = -180f
        } else {
            plate_content.layoutParams.height = mainContentHeight
            arrow_expand_content.rotation = 0f
        }

        when (model.status) {
            PlatePaymentStatus.Awaiting -> showAwaitingState()
            PlatePaymentStatus.Success -> showSuccessState(model.hasPaymentReceipt, paidWithDiscount)
            is PlatePaymentStatus.Default -> showDefaultState(model.isPhotosEnabled, model.status.actionView)
        }
        
        // Needed because the content height was changed in place rather than through
        // `setLayoutParams`.
        plate_content.requestLayout()
    }

    /**
     * Acts on the status action text, not on the pay buttons. A disabled action is greyed with the
     * secondary text colour.
     */
    private fun setPayButtonEnabled(enabled: Boolean) {
        status_action_text.isEnabled = enabled
        status_action_text.setTextColor(if (enabled) ContextCompat.getColor(context, R.color.contrast_primary) else ContextCompat.getColor(context, R.color.text_secondary))
    }

    private fun hidePaymentReceipt() {
        payment_info_text.visibility = View.GONE
        payment_info_area.visibility = View.GONE
        payment_info_divider.visibility = View.GONE
    }
    
    private fun hideProgress() {
        payment_progress.visibility = View.GONE
    }

    /**
     * COMPACT hides the extended-only lines, and EXTENDED hides the compact deadline and the
     * document title. Other skins hide nothing. Example: COMPACT with a discount leaves only
     * `discount_deadline_compact_text` visible.
     */
    private fun updateSkinVisibility() {
        when (plateSkin) {
            Configuration.GibddPlateSkin.COMPACT -> {
                discount_deadline_text.visibility = View.GONE
                car_number_text.visibility = View.GONE
                address_text.visibility = View.GONE
            }
            Configuration.GibddPlateSkin.EXTENDED -> {
                document_number_title.visibility = View.GONE
                discount_deadline_compact_text.visibility = View.GONE
            }
            else -> Unit
        }
    }

    /**
     * The label depends on `paymentStatus`, so callers set the state first. Success shows "payment
     * receipt", and any other state shows "more about payment".
     */
    private fun showReceiptButton() {
        payment_info_text.visibility = View.VISIBLE
        payment_info_area.visibility = View.VISIBLE
        payment_info_divider.visibility = View.VISIBLE

        if (paymentStatus == PlatePaymentStatus.Success) {
            payment_info_text.setText(R.string.mailview_plate_show_payment_receipt)
        } else {
            payment_info_text.setText(R.string.mailview_plate_more_about_payment)
        }
    }
    
    /**
     * Exactly one of the two pay buttons is visible after this call.
     */
    private fun showGooglePayButton(isGooglePay: Boolean) {
        if (isGooglePay) {
            pay_button.visibility = View.GONE
            google_pay_button.visibility = View.VISIBLE
        } else {
            pay_button.visibility = View.VISIBLE
            google_pay_button.visibility = View.GONE
        }
    }

    /**
     * Replaces both pay buttons and both status texts with the progress indicator. The next state
     * method hides it again.
     */
    private fun showLoading() {
        pay_button.visibility = View.GONE
        google_pay_button.visibility = View.GONE
        payment_awaiting_text.visibility = View.GONE
        payment_success_text.visibility = View.GONE
        payment_progress.visibility = View.VISIBLE
    }

    /**
     * A new array is built on each read, listing the secondary views handed to the base plate.
     */
    override val animatedViews: Array<View>
        get() = arrayOf(
                discount_deadline_text, document_number_title, document_number_text, car_number_text,
                address_text, discount_deadline_compact_text, status_action_text, payment_info_text
            )

    /**
     * Turns the status action back on after a refresh click disabled it, and changes its text to
     * "update status". The pay buttons, discount lines and receipt area are all hidden.
     */
    fun showAwaitingState() {
        paymentStatus = PlatePaymentStatus.Awaiting

        hideProgress()
        setPayButtonEnabled(true)

        pay_button.visibility = View.GONE
        google_pay_button.visibility = View.GONE
        payment_awaiting_text.visibility = View.VISIBLE
        payment_success_text.visibility = View.GONE
        status_action_text.visibility = View.VISIBLE
        status_action_text.setText(R.string.mailview_plate_update_payment_status)
        discount_deadline_text.visibility = View.GONE
        discount_deadline_compact_text.visibility = View.GONE

        hidePaymentReceipt()

        expandIfHidden()
    }
    
    /**
     * `UnknownYet` keeps the spinner showing until the button kind is known. Otherwise Google Pay
     * or the plain pay button is shown. The receipt area is always shown here, labelled "more
     * about payment".
     */
    fun showDefaultState(showPhotosEnabled: Boolean, actionView: PlatePaymentStatus.ActionView) {
        paymentStatus = PlatePaymentStatus.Default(actionView)

        if (actionView == PlatePaymentStatus.ActionView.UnknownYet) {
            showLoading()
        } else {
            hideProgress()
            showGooglePayButton(actionView == PlatePaymentStatus.ActionView.GooglePayButton)
        }
        setPayButtonEnabled(true)

        payment_awaiting_text.visibility = View.GONE
        payment_success_text.visibility = View.GONE
        if (showPhotosEnabled) {
            status_action_text.visibility = View.VISIBLE
            status_action_text.setText(R.string.fines_view_show_photo)
        } else {
            status_action_text.visibility = View.GONE
        }
        if (paidWithDiscount) {
            discount_deadline_text.visibility = View.VISIBLE
            discount_deadline_compact_text.visibility = View.VISIBLE
            // Both deadline lines were just made visible, so the skin check hides the one the
            // current skin does not use.
            updateSkinVisibility()
        } else {
            discount_deadline_text.visibility = View.GONE
            discount_deadline_compact_text.visibility = View.GONE
        }

        showReceiptButton()

        expandIfHidden()
    }

    /**
     * The amount is formatted again only when the discount flag changes from the value bound
     * earlier. During `bindModel` the flag passed in equals the stored one, so no reformat happens
     * there.
     */
    fun showSuccessState(hasPaymentReceipt: Boolean, paidWithDiscount: Boolean) {
        paymentStatus = PlatePaymentStatus.Success

        if (this.paidWithDiscount != paidWithDiscount) {
            this.paidWithDiscount = paidWithDiscount
            if (paidWithDiscount) {
                amount_text.text = String.format(context.getString(R.string.fines_view_amount_with_discount), model?.amountWithDiscount)
            } else {
                amount_text.text = String.format(context.getString(R.string.fines_view_amount), model?.amount)
            }
        }

        hideProgress()
        setPayButtonEnabled(true)

        pay_button.visibility = View.GONE
        google_pay_button.visibility = View.GONE
        payment_awaiting_text.visibility = View.GONE
        payment_success_text.visibility = View.VISIBLE
        status_action_text.visibility = View.VISIBLE
        status_action_text.setText(R.string.fines_view_check_fines)
        discount_deadline_text.visibility = View.GONE
        discount_deadline_compact_text.visibility = View.GONE

        // Without a receipt the whole info area is hidden, so the receipt tap target is hidden as
        // well.
        if (hasPaymentReceipt) {
            showReceiptButton()
        } else {
            hidePaymentReceipt()
        }

        expandIfHidden()
    }

    override fun getTargetView(): View = arrow_expand_content
    override fun getSecondaryView(): View = hidden_content_divider
    override fun getContainer(): ViewGroup = plate_content

    /**
     * The plate counts as expanded only when it is taller than the collapsed height.
     */
    override fun isExpanded(): Boolean = plate_content.height > mainContentHeight

    /**
     * Each handler forwards to a private handler, and the numbers do not follow the handler names.
     * First goes to `onSecondaryClick` and second to `onPrimaryClick`.
     */
    companion object {
        @JvmStatic
        fun handleFirstButtonClick(finesView: FinesView, view: View) = finesView.onSecondaryClick(view)

        @JvmStatic
        fun handleSecondButtonClick(finesView: FinesView, view: View) = finesView.onPrimaryClick(view)

        @JvmStatic
        fun handleThirdButtonClick(finesView: FinesView, view: View) = finesView.onGooglePayClick(view)

        @JvmStatic
        fun handleFourthButtonClick(finesView: FinesView, view: View) = finesView.onStatusClick(view)

        @JvmStatic
        fun handleFifthButtonClick(finesView: FinesView, view: View) = finesView.onPhotoClick(view)
    }
}
