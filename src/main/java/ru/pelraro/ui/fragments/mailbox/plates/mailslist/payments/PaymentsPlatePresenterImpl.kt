/*
 * Builds the view model of the generic payment plate and handles its pay button for every
 * recognized skin except the fines one. createViewModel stores the meta through setMeta, and
 * getIconUrl and getTransactionInfo read that stored meta. Those two therefore reflect the most
 * recently built model. A pay click reports analytics and offers the payment to Google Pay. The
 * payment URL opens only when Google Pay does not take it.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailItemTransactionCategory.TransactionInfo
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BasePaymentsPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.ClosePlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator

/**
 * Presenter of the payment plate in the mails list for every payment skin but the fines one: the
 * bill's description (or receiver), the provider's logo or the preview image, and a pay button
 * with the amount.
 */
internal class PaymentsPlatePresenterImpl(
    private val view: PaymentsPlatePresenter.View,
    dataManager: DataManager,
    closePlateDelegate: ClosePlateDelegate,
    configuration: Configuration,
    analytics: MailAppAnalytics,
    googlePayHelper: GooglePayHelper,
    navigator: PlatesNavigator,
    interactorFactory: InteractorFactory
) : BasePaymentsPlatePresenterImpl<PaymentsViewModel>(
    dataManager, closePlateDelegate, configuration, analytics, googlePayHelper, navigator, interactorFactory
), PaymentsPlatePresenter {

    /**
     * A skin that PayFromLetterPlate.from does not map (null) is rejected, and so is the fines
     * skin; the abandoned cart skin, for example, passes.
     */
    override fun isSkinSupported(skin: String): Boolean =
        PayFromLetterPlate.from(skin).let { it != null && it != PayFromLetterPlate.FINES_VIEW }

    /**
     * Every meta of a supported skin is accepted, so the skin check alone decides.
     */
    override fun isMetaSupported(meta: MailPaymentsMeta): Boolean = true

    override fun createViewModel(meta: MailPaymentsMeta): PaymentsViewModel {
        setMeta(meta)
        // A blank description counts as missing, so the receiver is shown instead and cut in the
        // middle.
        val description = meta.description?.takeIf { it.isNotBlank() }
        // The preview image is passed only when the configuration enables previews; otherwise
        // previewUrl is null.
        return PaymentsViewModel(
            paymentStatus = meta.status,
            previewUrl = meta.previewImage.takeIf { paymentsConfig.isPreviewImageEnabled },
            primaryText = description ?: meta.receiver,
            // A receiver's name keeps its start and end; a description is cut at its end.
            ellipsize = if (description != null) PaymentsViewModel.Ellipsize.END else PaymentsViewModel.Ellipsize.MIDDLE,
            buttonText = view.formatString(R.string.mails_list_payment_plate_pay_text, meta.amount.orEmpty())
        )
    }

    /**
     * Null when no meta is stored, when it has no logo, or when the logo is blank.
     */
    override fun getIconUrl(): String? = getMeta()?.providerLogo?.takeIf { it.isNotBlank() }

    /** An unpaid order of a shop counts as an order; any other bill as finance. */
    override fun getTransactionInfo(): TransactionInfo? =
        if (getMeta()?.skin == PayFromLetterPlate.ABANDONED_CART_VIEW.skin) {
            MailItemTransactionCategory.ORDER.transactionInfo
        } else {
            MailItemTransactionCategory.FINANCE.transactionInfo
        }

    /**
     * The default is finance, which matches getTransactionInfo for every skin but the abandoned
     * cart one.
     */
    override fun getDefaultTransactionInfo(): TransactionInfo? = MailItemTransactionCategory.FINANCE.transactionInfo

    override fun onPayClick(
        messageId: String,
        threadId: String?,
        folderId: Long,
        skin: String,
        merchantId: String,
        receiver: String?,
        amount: String?,
        status: String,
        paymentUrl: String,
        type: MailPaymentsMeta.Type,
        subject: String,
        date: String
    ) {
        analytics.onMailsListPayButtonClicked(userLogin, messageId, skin, merchantId, status)
        // The payment URL opens only when handleByGooglePay returns false.
        if (!handleByGooglePay(merchantId, receiver, amount, paymentUrl, skin, messageId, threadId, folderId, type, subject, date)) {
            openPaymentUrl(paymentUrl, skin)
        }
    }
}
