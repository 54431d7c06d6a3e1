/*
 * Builds the fines plate's view model and handles its pay button for fines that are not shown on a
 * map. isMetaSupported accepts a fine only when isShownOnMap is false, and the map subclass
 * inverts that check. The subclass takes every other fine while sharing createViewModel and the
 * pay path. createViewModel stores the meta through setMeta before it builds the model. A pay
 * click reports analytics, then offers the payment to Google Pay and falls back to the payment
 * URL.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailItemTransactionCategory.TransactionInfo
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.MapUrlProvider
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BasePaymentsPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.ClosePlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator

/**
 * Presenter of the fines plate in the mails list for a fine whose place is not shown on a map:
 * the description first, then the car number (or the driver's licence) and the violation date.
 */
internal open class FinesPlatePresenterImpl(
    dataManager: DataManager,
    closePlateDelegate: ClosePlateDelegate,
    configuration: Configuration,
    analytics: MailAppAnalytics,
    googlePayHelper: GooglePayHelper,
    navigator: PlatesNavigator,
    interactorFactory: InteractorFactory
) : BasePaymentsPlatePresenterImpl<FinesViewModel>(
    dataManager, closePlateDelegate, configuration, analytics, googlePayHelper, navigator, interactorFactory
), FinesPlatePresenter {

    /**
     * True only when the payments configuration enables maps and the meta has coordinates; if
     * either is missing, the fine goes to this plain plate.
     */
    protected fun isShownOnMap(meta: MailPaymentsMeta): Boolean =
        paymentsConfig.isMapEnabled && MapUrlProvider.hasCoordinates(meta)

    /**
     * Only the fines skin is accepted; every other skin is left to the other plate presenters.
     */
    override fun isSkinSupported(skin: String): Boolean = skin == PayFromLetterPlate.FINES_VIEW.skin

    override fun isMetaSupported(meta: MailPaymentsMeta): Boolean = !isShownOnMap(meta)

    override fun createViewModel(meta: MailPaymentsMeta): FinesViewModel {
        setMeta(meta)
        // The second line starts with the car number, flagged as such, when it is non-blank.
        // Otherwise it is the driver's licence, then the receiver, then an empty string,
        // unflagged. Example: carNumber " ", driverLicense null and receiver "X" give
        // SecondaryText("X", false).
        val begin = meta.carNumber?.takeIf { it.isNotBlank() }
            ?.let { FinesViewModel.SecondaryText(it, true) }
            ?: FinesViewModel.SecondaryText(meta.driverLicense ?: meta.receiver.orEmpty(), false)
        // The end part is null when the violation date is null or blank.
        val end = meta.dateViolation?.takeIf { it.isNotBlank() }?.let { FinesViewModel.SecondaryText(it, false) }
        // The primary line falls back to the description only when the article description is
        // null; a blank one is kept.
        return FinesViewModel(
            status = meta.status,
            amount = meta.amount,
            primaryText = meta.articleKoapDescription ?: meta.description.orEmpty(),
            secondaryTexts = FinesViewModel.SecondaryTexts(begin, end)
        )
    }

    /**
     * The current and the default transaction info are both the fees category, so a fine is
     * categorized the same way with or without stored meta.
     */
    override fun getTransactionInfo(): TransactionInfo? = MailItemTransactionCategory.FEES.transactionInfo

    override fun getDefaultTransactionInfo(): TransactionInfo? = MailItemTransactionCategory.FEES.transactionInfo

    /**
     * Google Pay takes the payment when it can; otherwise the payment page opens.
     */
    override fun onPayButtonClicked(
        mailMessageId: String,
        mailThreadId: String?,
        folderId: Long,
        paymentSkin: String,
        merchantId: String,
        receiver: String?,
        amount: String?,
        status: String,
        paymentURL: String,
        campaignType: MailPaymentsMeta.Type,
        paymentDescription: String,
        paymentDate: String
    ) {
        analytics.onMailListFinesPayButtonClicked(mailMessageId, paymentSkin, merchantId, status, userLogin)
        // The payment URL opens only when handleByGooglePay returns false.
        if (!handleByGooglePay(merchantId, receiver, amount, paymentURL, paymentSkin, mailMessageId, mailThreadId,
                folderId, campaignType, paymentDescription, paymentDate)) {
            openPaymentUrl(paymentURL, paymentSkin)
        }
    }
}
