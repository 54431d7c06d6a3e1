/*
 * Shows a payment plate in the mail list for messages whose parsed payment meta the presenter
 * accepts. For each bind, a view model from the presenter drives the preview or icon, the text
 * lines, the status and the button label. The pay button gets a listener that holds the message
 * and meta from that bind. The companion's bindPayClick forwards them to the presenter's
 * onPayClick. Image loads need a current user token; without one, image views keep whatever they
 * already show.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.transition.Transition
import com.my.mail.R
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPaymentPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.utils.Locator

class PaymentsMailsListPlate(
        context: Context, presenterFactory: PaymentPlatesPresenterFactory
) : AbstractMailsListPaymentPlate<PaymentsViewModel>(context), PaymentsPlatePresenter.View {

    override val presenter: PaymentsPlatePresenter = presenterFactory.createPaymentsPresenter(this)

    /**
     * A blank skin falls back to a fixed key, so a skin of "" or "  " gives "payment_plate".
     */
    override fun getTagKey(meta: MailPaymentsMeta): String =
            meta.skin.takeIf { it.isNotBlank() } ?: "payment_plate"

    override fun <T : MailThreadItem<*>> isApplicable(message: T): Boolean {
        // Messages whose meta cannot be parsed (null) never get the plate; otherwise the presenter
        // decides from the meta and the message and thread ids.
        return parsePaymentsMeta(message)
                ?.let { meta ->
                    presenter.shouldShowPlate(meta, message.mailMessageId, message.mailThreadId)
                } ?: false
    }

    override fun bindPlateContent(
            view: View,
            meta: MailPaymentsMeta,
            message: MailThreadItem<*>,
            delegate: MailsListPlatesDelegate.TransactionIconDelegate
    ) {
        // One view model is built per bind and shared by the preview, text and status steps.
        val viewModel = presenter.createViewModel(meta)
        bindPreview(view, viewModel, delegate)
        bindTexts(view, viewModel)
        updateStatusVisibility(view, viewModel.paymentStatus)
        bindPayButton(view, message, meta)
    }

    private fun bindPreview(
            root: View, viewModel: PaymentsViewModel, delegate: MailsListPlatesDelegate.TransactionIconDelegate
    ) {
        // A null, empty or blank preview URL selects the icon layout. Any other value shows the
        // placeholder and replaces it with the image only after a successful load.
        if (viewModel.previewUrl.isNullOrBlank()) {
            showIconsGroup(root)
            roundIconContainer(root)
            bindTransactionIcon(root, delegate)
        } else {
            showPlaceholder(root)
            setPlaceholderIcon(root, delegate.getTransactionInfo())
            roundPreviewImage(root)
            viewModel.previewUrl?.let { loadPreviewImage(root, it) }
        }
    }

    /**
     * Icons are tried in order: the presenter's icon URL, the delegate's transaction info, then
     * the presenter's transaction info. If none gives a drawable, the icon container is hidden.
     */
    private fun bindTransactionIcon(
            root: View, delegate: MailsListPlatesDelegate.TransactionIconDelegate
    ) {
        val imageView = root.findViewById<ImageView>(R.id.transaction_icon)
        val iconUrl = presenter.getIconUrl()
        if (iconUrl != null) {
            // A URL icon returns at once, even if the load later fails or no token is present, so
            // the fallbacks are not tried.
            imageView.loadImage(iconUrl)
            return
        }
        val kind = delegate.getTransactionInfo()
        if (kind != null) {
            // If the drawable cannot be resolved, control falls through to the presenter's
            // transaction info.
            val icon = context.getDrawable(kind.drawableRes)
            if (icon != null) {
                val iconColor = ContextCompat.getColor(context, kind.colorRes)
                icon.setTint(iconColor)
                imageView.setImageDrawable(icon)
                // Only an icon taken from the delegate is reported back to it; the presenter
                // fallback does not call hideTransactionIcon.
                delegate.hideTransactionIcon()
                return
            }
        }
        val placeholderKind = presenter.getTransactionInfo()
        if (placeholderKind != null) {
            val icon = context.getDrawable(placeholderKind.drawableRes)
            if (icon != null) {
                val iconColor = ContextCompat.getColor(context, placeholderKind.colorRes)
                icon.setTint(iconColor)
                imageView.setImageDrawable(icon)
                return
            }
        }
        root.findViewById<View>(R.id.icon_container).visibility = View.GONE
    }

    private fun bindTexts(root: View, viewModel: PaymentsViewModel) {
        val primaryLine = root.findViewById<TextView>(R.id.primary_line)
        if (viewModel.primaryText.isNullOrBlank()) {
            primaryLine.visibility = View.GONE
        } else {
            primaryLine.visibility = View.VISIBLE
            primaryLine.text = viewModel.primaryText
            // Any other ellipsize value leaves the TextView's current setting unchanged.
            when (viewModel.ellipsize) {
                PaymentsViewModel.Ellipsize.MIDDLE -> primaryLine.ellipsize = TextUtils.TruncateAt.MIDDLE
                PaymentsViewModel.Ellipsize.END -> primaryLine.ellipsize = TextUtils.TruncateAt.END
                else -> {
                }
            }
        }
        // The secondary lines are always hidden in this plate, whatever the view model holds.
        root.findViewById<View>(R.id.secondary_line_begin).visibility = View.GONE
        root.findViewById<View>(R.id.secondary_line_end).visibility = View.GONE
        root.findViewById<Button>(R.id.pay_button).text = viewModel.buttonText
        tintPaidStatus(root.findViewById<TextView>(R.id.paid))
    }

    private fun bindPayButton(root: View, message: MailThreadItem<*>, meta: MailPaymentsMeta) {
        // A new listener is set on each bind, so a recycled view submits the message and meta from
        // its latest bind.
        root.findViewById<View>(R.id.pay_button)
                .setOnClickListener(PaymentsMailsListClickListener(this, message, meta))
    }

    private fun loadPreviewImage(root: View, url: String) {
        val previewView = root.findViewById<ImageView>(R.id.preview_image)
        previewView.loadImage(url) {
            showPreviewImage(root)
        }
    }

    /**
     * The request uses the view's current width and height, which may be zero if the view has not
     * been laid out.
     */
    private fun ImageView.loadImage(
            url: String, doAfterSuccess: (() -> Unit)? = null
    ) {
        val userToken = CommonDataManager.getInstance(this@PaymentsMailsListPlate.context).currentToken
        if (userToken != null) {
            Locator.locate(this@PaymentsMailsListPlate.context, ImageLoaderRepository::class.java)
                    .getImageLoader(userToken)
                    .loadImage(url, object : BaseBitmapDownloadedCallback(this@loadImage) {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            super.onResourceReady(resource, transition)
                            // The callback runs only after the superclass has handled the bitmap.
                            // Callers that pass no callback, such as the icon load, get no
                            // follow-up.
                            doAfterSuccess?.invoke()
                        }
                    }, width, height, this@PaymentsMailsListPlate.context, null)
        }
    }

    override fun formatString(id: Int, vararg args: Any): String {
        // The varargs are spread into the format arguments, in the order they were given.
        return context.getString(id, *args)
    }

    companion object {

        /**
         * The pay button's click (PaymentsMailsListClickListener): the message and meta are
         * captured when the plate is bound, so a click submits the values from that bind.
         */
        @JvmStatic
        fun bindPayClick(plate: PaymentsMailsListPlate, message: MailThreadItem<*>, meta: MailPaymentsMeta, view: View) {
            submitPayment(plate, message, meta)
        }

        /**
         * The subject becomes "" when null. The date goes from milliseconds to whole seconds by
         * integer division: 5500 ms gives "5".
         */
        private fun submitPayment(plate: PaymentsMailsListPlate, message: MailThreadItem<*>, meta: MailPaymentsMeta) {
            plate.presenter.onPayClick(
                    message.mailMessageId, message.mailThreadId, message.folderId, meta.skin, meta.merchantId, meta.receiver,
                    meta.amount, meta.status.toString(), meta.paymentURL, meta.type, message.subject.orEmpty(),
                    (message.date.time / 1000).toString()
            )
        }
    }
}
