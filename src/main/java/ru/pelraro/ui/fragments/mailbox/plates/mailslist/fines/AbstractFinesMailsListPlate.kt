/*
 * Base class for list plates on payment letters about fines. A message qualifies only if payment
 * meta can be parsed from it and the presenter agrees to show the plate. Binding runs in a fixed
 * order: the presenter builds a FinesViewModel from the meta, the subclass binds its icon views,
 * then the text lines, pay button label, paid tint and status are filled in, and finally the pay
 * click is wired. Because list views are reused, every style and margin is set on both branches,
 * so nothing from a previous message carries over. Subclasses supply the presenter and
 * bindPlateViews.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPaymentPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

abstract class AbstractFinesMailsListPlate(
    context: Context
) : AbstractMailsListPaymentPlate<FinesViewModel>(context), FinesPlatePresenter.View {

    abstract override val presenter: FinesPlatePresenter

    override fun <T: MailThreadItem<*>> isApplicable(message: T): Boolean {
        // Without parsable payment meta the presenter is never consulted and no plate is shown.
        val payLetterMeta = parsePaymentsMeta(message) ?: return false
        return presenter.shouldShowPlate(payLetterMeta, message.mailMessageId, message.mailThreadId)
    }

    protected abstract fun bindPlateViews(
        root: View,
        delegate: MailsListPlatesDelegate.TransactionIconDelegate
    )

    override fun formatString(id: Int, vararg args: Any): String {
        return context.getString(id, *args)
    }

    protected override fun bindPlateContent(
        view: View,
        meta: MailPaymentsMeta,
        message: MailThreadItem<*>,
        iconInfo: MailsListPlatesDelegate.TransactionIconDelegate
    ) {
        val viewModel = presenter.createViewModel(meta)

        bindPlateViews(view, iconInfo)
        bindContent(view, viewModel)
        updateStatusVisibility(view, viewModel.status)
        setupPayButton(view, message, meta)
    }

    private fun setupPayButton(
        root: View,
        message: MailThreadItem<*>,
        meta: MailPaymentsMeta
    ) {
        // The listener is replaced on every bind, so a reused view always reports the message and
        // meta it currently shows. For paymentDate, integer division drops milliseconds: a
        // date.time of 90500 ms becomes "90".
        root.findViewById<View>(R.id.pay_button).setOnClickListener { v ->
            presenter.onPayButtonClicked(
                mailMessageId = message.mailMessageId,
                mailThreadId = message.mailThreadId,
                folderId = message.folderId,
                paymentSkin = meta.skin,
                merchantId = meta.merchantId,
                receiver = meta.receiver,
                amount = meta.amount,
                status = meta.status.toString(),
                paymentURL = meta.paymentURL,
                campaignType = meta.type,
                paymentDescription = message.subject ?: "",
                // Unix time in seconds
                paymentDate = (message.date.time / 1000L).toString()
            )
        }
    }

    private fun bindContent(
        root: View,
        viewModel: FinesViewModel
    ) {
        bindPrimaryLine(root, viewModel)

        bindSecondaryLines(root, viewModel)

        root.findViewById<Button>(R.id.pay_button)
            .text = context.getString(R.string.mails_list_payment_plate_pay_text, viewModel.amount)

        // The paid view is looked up as View and cast, so it must be a TextView in the layout or
        // the cast throws.
        val paidText = root.findViewById<View>(R.id.paid) as TextView

        tintPaidStatus(paidText)
    }

    private fun bindPrimaryLine(root: View, viewModel: FinesViewModel) {
        val primaryLine = root.findViewById<TextView>(R.id.primary_line)
        // A blank primary text hides the line entirely. Otherwise MIDDLE ellipsizing keeps both
        // the start and the end of a long text visible.
        if (viewModel.primaryText.isBlank()) {
            primaryLine.visibility = View.GONE
        } else {
            primaryLine.visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.primary_line).text = viewModel.primaryText
            primaryLine.ellipsize = TextUtils.TruncateAt.MIDDLE
        }
    }

    private fun bindSecondaryLines(root: View, viewModel: FinesViewModel) {
        // The begin line is always shown. Car-number text gets extra letter spacing and the "smcp"
        // small-caps feature. The else branch resets both, because a reused view may still carry
        // them.
        root.findViewById<TextView>(R.id.secondary_line_begin).let { secondaryLine ->
            secondaryLine.visibility = View.VISIBLE
            secondaryLine.text = viewModel.secondaryTexts.begin.text
            if (viewModel.secondaryTexts.begin.isCarNumber) {
                secondaryLine.letterSpacing = 0.05f
                secondaryLine.fontFeatureSettings = "smcp"
            } else {
                secondaryLine.letterSpacing = 0f
                secondaryLine.fontFeatureSettings = null
            }
        }

        root.findViewById<TextView>(R.id.secondary_line_end).let { secondaryLine ->
            secondaryLine.visibility = View.VISIBLE
            // A missing end part becomes empty text rather than hiding the view. In that case the
            // start margin is zeroed, so no gap is left after the begin line.
            val endText = viewModel.secondaryTexts.end?.text ?: ""
            secondaryLine.text = endText
            if (endText.isNotBlank()) {
                if (viewModel.secondaryTexts.end?.isCarNumber == true) {
                    secondaryLine.letterSpacing = 0.05f
                    secondaryLine.fontFeatureSettings = "smcp"

                    // A car number uses its own start margin, separate from the one for ordinary
                    // end text.
                    setStartMargin(secondaryLine, context.resources.getDimensionPixelSize(R.dimen.mails_list_payments_car_number_margin_start))
                } else {
                    secondaryLine.letterSpacing = 0f
                    secondaryLine.fontFeatureSettings = null

                    setStartMargin(secondaryLine, context.resources.getDimensionPixelSize(R.dimen.mails_list_payments_secondary_line_end_margin_start))
                }
            } else {
                setStartMargin(secondaryLine, 0)
            }
        }

        // When a primary line is shown, the secondary lines take the secondary colour. Without
        // one, they use the main text colour and serve as the headline.
        if (viewModel.primaryText.isNotBlank()) {
            root.findViewById<TextView>(R.id.secondary_line_begin)?.let {
                it.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
            }
            root.findViewById<TextView>(R.id.secondary_line_end)?.let {
                it.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
            }
        } else {
            root.findViewById<TextView>(R.id.secondary_line_begin)?.let {
                it.setTextColor(ContextCompat.getColor(context, R.color.text))
            }
            root.findViewById<TextView>(R.id.secondary_line_end)?.let {
                it.setTextColor(ContextCompat.getColor(context, R.color.text))
            }
        }
    }

    /**
     * Only layouts whose params support margins are changed; for any other layout params the call
     * does nothing.
     */
    private fun setStartMargin(view: View, marginStart: Int) {
        val layoutParams = view.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.marginStart = marginStart
        }
    }

    companion object
}
