/*
 * Shared presenter logic for payment plates in the mails list. It decides whether a plate may be
 * shown for a message's payment meta and runs the Google Pay flow. setMeta keeps the meta. For
 * merchants enabled in the mails list, it also starts Google Pay setup and registers this
 * presenter as the alternative payment listener, keyed by the hashed payment URL.
 * handleByGooglePay opens the Google Pay dialog with the message context packed into a Bundle. The
 * listener callbacks decode a Bundle in that same format, then either update the payment status or
 * open the payment page. Subclasses supply the skin and meta checks and may override
 * openPaymentUrl and isMetaAllowed.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.os.Bundle
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentMetaInteractor
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import androidx.core.os.bundleOf

@LogConfig(logLevel = Level.D, logTag = "BasePaymentsPlatePresenterImpl")
internal abstract class BasePaymentsPlatePresenterImpl<T>(private val dataManager: DataManager,
                                                          private val closePlateDelegate: ClosePlateDelegate,
                                                          configuration: Configuration,
                                                          protected val analytics: MailAppAnalytics,
                                                          private val googlePayHelper: GooglePayHelper,
                                                          protected val navigator: PlatesNavigator,
                                                          interactorFactory: InteractorFactory) : BasePaymentsPlatePresenter<T>, GooglePayHelper.AlternativePaymentListener {

    companion object {
        private val log = Log.getLog(BasePaymentsPlatePresenterImpl::class.java)
    }

    /**
     * Last meta passed to setMeta; it is null until then and is read back only through getMeta.
     */
    private var meta: MailPaymentsMeta? = null
    protected val paymentsConfig = configuration.mailsListPaymentPlatesConfig
    private val googlePayConfig = configuration.googlePayConfig
    /**
     * Created once per presenter; only onAlternativePaymentCancelled uses it to write the payment
     * status.
     */
    private val paymentMetaInteractor: PaymentMetaInteractor = interactorFactory.createPaymentMetaInteractor()

    private fun startGooglePayPayment(merchant: String,
                                      receiver: String,
                                      amount: String,
                                      paymentUrl: String,
                                      skin: String,
                                      messageId: String,
                                      threadId: String?,
                                      folderId: Long,
                                      metaType: MailPaymentsMeta.Type,
                                      subject: String,
                                      dateInSeconds: String) {

        // "list" names the plate location, and the hashed URL is the same key setMeta used when
        // registering this presenter as the listener.
        val extras = GooglePayExtras(paymentUrl, skin, metaType, messageId, threadId, folderId)
        googlePayHelper.startPayment(amount, merchant, receiver, messageId, subject, dateInSeconds, "list", hashPaymentUrl(paymentUrl), extras.toBundle())
    }

    /**
     * All three strings must be non-blank and the merchant enabled for the mails list location,
     * and the helper must also be ready.
     */
    private fun canPayWithGooglePay(merchant: String, receiver: String, amount: String): Boolean {
        return merchant.isNotBlank() &&
                receiver.isNotBlank() &&
                amount.isNotBlank() &&
                isMailsListMerchant(merchant) &&
                googlePayHelper.isReady()
    }

    /**
     * Mastercard is always offered, and Visa is added only for a non-blank merchant whose config
     * supports it. A Visa merchant gives [MASTERCARD, VISA]; a blank merchant gives [MASTERCARD].
     */
    private fun getCardTypes(merchant: String): Array<CardType> {
        val visaEnabled = merchant.isNotBlank() && googlePayConfig.isVisaSupported(merchant)
        val mastercard = CardType.MASTERCARD
        return if (visaEnabled) arrayOf(mastercard, CardType.VISA) else arrayOf(mastercard)
    }

    /**
     * Equal URLs always give equal String.hashCode values, so setMeta and startGooglePayPayment
     * derive the same key from the same URL; the result can be negative, such as "-1234".
     */
    private fun hashPaymentUrl(paymentUrl: String): String {
        return paymentUrl.hashCode().toString()
    }

    private fun startGooglePayRequest(merchant: String) {
        googlePayHelper.initGooglePayIfNeeded(googlePayConfig.gatewayMerchantId, getCardTypes(merchant))
    }

    /**
     * Plates with these skins are shown only when the meta also has a non-blank detailedURL (see
     * shouldShowPlate).
     */
    private fun isFinesOrReceiptSkin(skin: String): Boolean {
        return skin == PayFromLetterPlate.FINES_VIEW.skin
                || skin == PayFromLetterPlate.ABANDONED_CART_VIEW.skin
                || skin == PayFromLetterPlate.RECEIPT_VIEW.skin
    }

    private fun isMailsListMerchant(merchant: String): Boolean {
        return googlePayConfig.isMerchantEnabled(merchant, Configuration.PlateLocation.MAILS_LIST)
    }

    /**
     * For merchants not enabled in the mails list, only the meta is stored: there is no Google Pay
     * setup and no listener registration.
     */
    protected fun setMeta(meta: MailPaymentsMeta) {
        this.meta = meta
        if (isMailsListMerchant(meta.merchantId)) {
            startGooglePayRequest(meta.merchantId)
            googlePayHelper.registerAlternativePaymentListener(hashPaymentUrl(meta.paymentURL), this)
        }
    }

    protected open fun openPaymentUrl(paymentUrl: String, skin: String) {
        // The raw URL is adjusted for the mails-list location before navigation.
        val url = MailsListPaymentUrlMaker.buildPaymentUrl(paymentUrl, skin)

        navigator.openPaymentPage(url)
    }

    //First we have startPayment call which shows dialog to user, and after that if user clicked
    //"other payment method" then another callback called. So when we come to this method we only
    //display dialog window, but don't do anything with anything. The results are handled in
    //onAlternativePaymentCancelled or onAlternativePaymentRequested
    protected fun handleByGooglePay(merchant: String, receiver: String?, amount: String?, paymentUrl: String, skin: String, messageId: String, threadId: String?, folderId: Long, metaType: MailPaymentsMeta.Type, subject: String, dateInSeconds: String): Boolean {
        log.i("Calling handledByGooglePay: merchant = $merchant, receiver = $receiver, amount = $amount")
        // receiver and amount may be null here, so they are checked before the non-null call; a
        // false result means no dialog was started.
        if (receiver != null && receiver.isNotBlank() && amount != null && amount.isNotBlank() && canPayWithGooglePay(merchant, receiver, amount)) {
            log.i("Opening payment chooser dialog!")
            startGooglePayPayment(merchant, receiver, amount, paymentUrl, skin, messageId, threadId, folderId, metaType, subject, dateInSeconds)
            return true
        } else {
            log.i("Won't be handled")
            return false
        }
    }

    /**
     * Read again on each access from the current mailbox context, for the analytics user field.
     */
    protected val userLogin: String
        get() {
            return dataManager.mailboxContext.profile.login
        }

    protected fun getMeta(): MailPaymentsMeta? {
        return meta
    }

    /**
     * Subclass hooks that form the first gate in shouldShowPlate.
     */
    protected abstract fun isSkinSupported(skin: String): Boolean
    protected abstract fun isMetaSupported(meta: MailPaymentsMeta): Boolean


    override fun isCloseButtonEnabled(): Boolean {
        return closePlateDelegate.isMailsListPaymentEnabled
    }

    /**
     * Gates in order: supported skin and meta, show flag, non-blank payment URL, then an amount or
     * isMetaAllowed, then the detailed URL for some skins, and finally the close state. Example:
     * amount "100", skin FINES_VIEW and detailedURL null give false; with a detailedURL set, the
     * result comes from closePlateDelegate.
     */
    override fun shouldShowPlate(meta: MailPaymentsMeta, messageId: String, threadId: String?): Boolean {
        if (isSkinSupported(meta.skin) && isMetaSupported(meta) && meta.show && meta.paymentURL.isNotBlank()) {
            val hasAmount = meta.amount?.isNotBlank() == true

            if (hasAmount || isMetaAllowed(meta)) {
                if (isFinesOrReceiptSkin(meta.skin)) {
                    // The expression is true when detailedURL is null or blank.
                    if (meta.detailedURL?.isBlank() != false) return false
                }
                return closePlateDelegate.canShowPlate(messageId, threadId)
            }
        }
        return false
    }

    override fun onCloseButtonClicked(messageId: String, threadId: String?, isThreadRepresentation: Boolean, skin: String, merchant: String, status: String) {
        // Stores the closed state first, so later shouldShowPlate calls for this message or thread
        // return false, then reports the click.
        closePlateDelegate.markPlateClosed(messageId, threadId, isThreadRepresentation)
        analytics.onMailsListCloseButtonClicked(userLogin, messageId, skin, merchant, status)
    }

    /**
     * Used for cases when meta can be shown without an amount provided.
     */
    protected open fun isMetaAllowed(meta: MailPaymentsMeta) = false

    override fun onAlternativePaymentCancelled(extras: Bundle?) {
        // A null Bundle ends the callback with no effect.
        val googlePayExtras = extras?.let { GooglePayExtras.fromBundle(it) } ?: return

        // Passes status code 0 for the message identified by the extras.
        paymentMetaInteractor.updatePaymentStatus(googlePayExtras.messageId, googlePayExtras.threadId, googlePayExtras.folderId, googlePayExtras.metaType, 0)
    }

    override fun onAlternativePaymentRequested(amountWithoutFee: String, merchant: String, receiver: String, extras: Bundle?) {
        // Only the payment URL and skin from the extras drive navigation here.
        val googlePayExtras = extras?.let { GooglePayExtras.fromBundle(it) } ?: return
        openPaymentUrl(googlePayExtras.paymentUrl, googlePayExtras.skin)
    }

    /**
     * Carries message context through the Google Pay helper as a Bundle. Keys are prefixed with
     * the class name, and the meta type is stored by enum name and restored with valueOf.
     * fromBundle throws if any required string is missing or the type name is unknown; threadId
     * may be null, and a missing folder id reads as 0.
     */
    private data class GooglePayExtras(val paymentUrl: String, val skin: String, val metaType: MailPaymentsMeta.Type, val messageId: String, val threadId: String?, val folderId: Long) {
        companion object {
            fun fromBundle(extras: Bundle): GooglePayExtras {
                val paymentUrl = extras.getString("BasePaymentsPlatePresenterImpl_payment_url")!!
                val skin = extras.getString("BasePaymentsPlatePresenterImpl_skin")!!
                val metaType = MailPaymentsMeta.Type.valueOf(extras.getString("BasePaymentsPlatePresenterImpl_meta_type")!!)
                val messageId = extras.getString("BasePaymentsPlatePresenterImpl_message_id")!!
                val threadId = extras.getString("BasePaymentsPlatePresenterImpl_thread_id")
                val folderId = extras.getLong("BasePaymentsPlatePresenterImpl_folder_id")

                return GooglePayExtras(paymentUrl, skin, metaType, messageId, threadId, folderId)
            }
        }

        fun toBundle(): Bundle {
            return bundleOf(
                    "BasePaymentsPlatePresenterImpl_payment_url" to paymentUrl,
                    "BasePaymentsPlatePresenterImpl_skin" to skin,
                    "BasePaymentsPlatePresenterImpl_meta_type" to metaType.name,
                    "BasePaymentsPlatePresenterImpl_message_id" to messageId,
                    "BasePaymentsPlatePresenterImpl_thread_id" to threadId,
                    "BasePaymentsPlatePresenterImpl_folder_id" to folderId
            )

        }
    }
}
