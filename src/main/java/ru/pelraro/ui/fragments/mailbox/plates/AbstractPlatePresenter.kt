/*
 * Backs a payment plate shown for a mail message, either on the read screen or inside a thread.
 * setActualShowing pulls the current MailPaymentsMeta from the info provider and keeps it in
 * paymentsMeta. It then prepares Google Pay and registers this presenter as the
 * alternative-payment listener, under a tag built from the class name and the payment URL. The
 * readiness callback and every result of the payment-meta interactor call setActualShowing again,
 * which reloads the meta. Button and click handlers read that stored meta. They then either start
 * Google Pay through the helper, or open the payment page with a "from" query parameter that names
 * where the plate is shown.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.Chip
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.SecureChip
import androidx.core.os.bundleOf
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.UriUtils

@LogConfig(logLevel = Level.D, logTag = "AbstractPlatePresenter")
abstract class AbstractPlatePresenter(
    private val context: Context,
    private val infoProvider: PlatePresenter.InfoProvider,
    private val googlePayHelper: GooglePayHelper,
    private val placeOfShowing: PlaceOfShowing,
    private val platesNavigator: PlatesNavigator,
    interactorFactory: InteractorFactory
) : PlatePresenter, GooglePayHelper.AlternativePaymentListener {
    /**
     * Null until setActualShowing copies it from the info provider; every handler that reads it
     * does nothing or falls back to "unknown" while it is null.
     */
    @JvmField protected var paymentsMeta: MailPaymentsMeta? = null
    private val dataManager: DataManager = CommonDataManager.getInstance(context)
    protected val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val configuration: Configuration = ConfigurationRepository.from(context).configuration
    protected val extras: Bundle = Bundle()
    private val paymentMetaInteractor: PaymentMetaInteractor =
        interactorFactory.createPaymentMetaInteractor()

    /**
     * Each value on the interactor's result channel is treated as a failed status update: it shows
     * the failure message and then reloads the meta from the info provider.
     */
    init {
        paymentMetaInteractor.resultChannel.observe {
            view.showMessage(R.string.mailview_plate_update_payment_status_failed)
            notifyDataForced()
        }
    }

    /**
     * Only asks the interactor for fresh meta; the outcome arrives later on the result channel
     * observed in init.
     */
    override fun openMessage(messageId: String, folderId: Long, threadId: String?) {
        paymentMetaInteractor.requestPaymentMeta(messageId, folderId, threadId)
    }

    @StringRes
    protected open fun getPayActionRes(meta: MailPaymentsMeta): Int {
        return R.string.pay_action
    }

    /**
     * AWAITING and SUCCESS map to fixed states; any other status gets a pay action chosen by
     * getActionView.
     */
    protected fun getPaymentStatus(meta: MailPaymentsMeta): PlatePaymentStatus {
        return when (meta.status) {
            MailPaymentsMeta.Status.AWAITING -> PlatePaymentStatus.Awaiting
            MailPaymentsMeta.Status.SUCCESS -> PlatePaymentStatus.Success
            else -> PlatePaymentStatus.Default(getActionView(meta))
        }
    }

    /**
     * Falls back to the raw text when trimming leaves nothing, e.g. ".00" trims to "" and is
     * returned as ".00"; "250.00" becomes "250" inside the rubles string.
     */
    protected fun formatAmountText(rawAmount: String): String {
        val trimmed = trimZeroFraction(rawAmount)
        return if (trimmed.isNotBlank()) {
            getString(R.string.payment_plate_amount_in_rubles, trimmed)
        } else {
            rawAmount
        }
    }

    protected fun getConfiguration(): Configuration {
        return configuration
    }

    /**
     * Google Pay must be enabled both for the merchant at this location and for the button in
     * config. Given that, a ready helper with amount and receiver gives the Google Pay button. A
     * helper that is not ready yet gives UnknownYet, and a ready helper missing amount or receiver
     * gives the traditional button.
     */
    protected fun getActionView(meta: MailPaymentsMeta): PlatePaymentStatus.ActionView {
        return if (isGooglePayEnabled(meta.merchantId)) {
            when {
                isGooglePayAvailable(meta) -> PlatePaymentStatus.ActionView.GooglePayButton
                !getGooglePayHelper().isReady() -> PlatePaymentStatus.ActionView.UnknownYet
                else -> PlatePaymentStatus.ActionView.TraditionalPayButton(getPayActionRes(meta))
            }
        } else {
            PlatePaymentStatus.ActionView.TraditionalPayButton(getPayActionRes(meta))
        }
    }

    /**
     * The !! on amount and receiver cannot fail on this branch, because isGooglePayAvailable has
     * already required both to be non-blank. Note that this path does not check the button-enabled
     * flag used by getActionView.
     */
    protected fun requestPayment(meta: MailPaymentsMeta) {
        logger.d("Payment requested for merchant " + meta.merchantId + "!")
        if (isGooglePayAvailable(meta)) {
            logger.i("Opening payment method chooser dialog")
            getGooglePayHelper().startPayment(
                meta.amount!!,
                meta.merchantId,
                meta.receiver!!,
                getInfoProvider().messageId,
                getInfoProvider().subject ?: "",
                getInfoProvider().threadId ?: "",
                getFromSource(),
                getPaymentTag(meta),
                createPaymentBundle(meta)
            )
        } else {
            logger.i("Opening WebView!")
            openPaymentUrl(meta.paymentURL)
        }
    }

    protected fun getChips(): MutableList<Chip> {
        return mutableListOf(SecureChip())
    }

    open fun getGooglePayHelper(): GooglePayHelper {
        return googlePayHelper
    }

    protected open fun getInfoProvider(): PlatePresenter.InfoProvider {
        return infoProvider
    }

    /**
     * Used as the merchant argument of the analytics events; "unknown" when no meta is loaded.
     */
    protected val merchant: String get() {
        return paymentsMeta?.merchantId ?: "unknown"
    }

    protected val accountName: String get() {
        return getInfoProvider().messageId
    }

    protected fun getStatusName(): String {
        return paymentsMeta?.status?.toString() ?: "UNKNOWN"
    }


    /**
     * The "from" value depends first on whether the view is active and only then on the place of
     * showing. An inactive view always reports OLD_PLATES, whatever the place.
     */
    private fun getFromSource(): String {
        return if (view.isActive) {
            if (placeOfShowing == PlaceOfShowing.READ_MAIL) {
                FromAnalytics.REDESIGNED_PLATE_MAIL_READ.value
            } else {
                FromAnalytics.REDESIGNED_PLATE_INSIDE_THREAD.value
            }
        } else {
            FromAnalytics.OLD_PLATES.value
        }
    }

    protected fun getPlaceOfShowing(): PlaceOfShowing {
        return placeOfShowing
    }

    protected val placeName: String get() {
        return placeOfShowing.toString()
    }

    protected fun getPlatesNavigator(): PlatesNavigator {
        return platesNavigator
    }

    protected fun getPreferences(): SharedPreferences {
        return preferences
    }

    /**
     * Taken from the meta's provider field and passed to analytics as the currency argument.
     */
    protected val currency: String get() {
        return paymentsMeta?.provider ?: "unknown"
    }

    protected fun getString(@StringRes res: Int, vararg args: Any): String {
        return context.getString(res, *args)
    }

    protected fun isRedesignEnabled(): Boolean {
        val location = placeOfShowing.toPlateLocation()
        return configuration.redesignPaymentPlatesConfig.isLocationEnabled(location)
    }

    protected fun canShowMap(meta: MailPaymentsMeta): Boolean {
        val providerCoordinateExists = MapUrlProvider.hasCoordinates(meta)
        return providerCoordinateExists && configuration.redesignPaymentPlatesConfig.isMapEnabled
    }

    /**
     * Out-of-range taps are only logged; e.g. with 3 photos, index 3 or -1 logs a warning and
     * opens nothing, while index 2 opens the viewer and reports size 3 and index 2.
     */
    override fun selectIndex(pageIndex: Int) {
        logger.i("onPhotoClicked! Index = $pageIndex")
        val photos = paymentsMeta?.photos
        when {
            (photos == null) || photos.isEmpty() || pageIndex < 0 || pageIndex >= photos.size -> {
                logger.w("Something went wrong!")
            }
            else -> {
                view.openPhotos(photos, pageIndex)
                analytics.onRedesignedPaymentPlatePhotoClicked(
                    merchant,
                    currency,
                    placeName,
                    photos.size,
                    pageIndex
                )
            }
        }
    }

    /**
     * Returns an empty string when no meta is loaded yet; otherwise the map URL and zoom come from
     * the redesign plates config.
     */
    override fun getStaticMapUrl(mapWidth: Int, mapHeight: Int): String {
        val meta = paymentsMeta ?: return ""
        val config = configuration.redesignPaymentPlatesConfig
        return MapUrlProvider.buildMapUrl(
            config.mapUrl,
            config.mapZoom,
            meta,
            mapWidth,
            mapHeight,
            2
        )
    }

    /**
     * Starts the card-button Google Pay flow for the stored meta; does nothing when no meta is
     * loaded.
     */
    override fun onDetach() {
        logger.i("onGooglePayButtonClicked!")
        val meta = paymentsMeta
        if (meta != null) {
            startGooglePayPayment(meta)
        }
    }


    /**
     * The deadline is compared in whole seconds since the epoch. Non-numeric text gives false, and
     * a deadline equal to the current second also gives false.
     */
    protected fun isTimeInFuture(timeInSeconds: String): Boolean {
        val time = timeInSeconds.toLongOrNull()
        val now = System.currentTimeMillis() / 1000
        return time != null && now < time
    }

    /**
     * The discount counts as active only if its deadline is still in the future and a discounted
     * amount is present.
     */
    protected fun isPaymentActive(meta: MailPaymentsMeta): Boolean {
        val deadline = meta.dateDeadlineDiscount
        return deadline != null && isTimeInFuture(deadline)
                && !meta.amountWithDiscount.isNullOrBlank()
    }

    /**
     * Requires a non-blank receiver and amount, a merchant enabled at this plate location and a
     * ready helper; all four checks must pass.
     */
    protected fun isGooglePayAvailable(meta: MailPaymentsMeta?): Boolean {
        return (meta != null
                && !meta.receiver.isNullOrBlank()
                && !meta.amount.isNullOrBlank()
                && isGooglePayMerchant(meta.merchantId)
                && getGooglePayHelper().isReady())

    }

    protected open fun openUrl(url: String) {
        platesNavigator.openPaymentPage(url)
    }

    private fun startGooglePayPayment(meta: MailPaymentsMeta) {
        getGooglePayHelper().startPaymentWithCardButton(
            meta.amount!!, meta.merchantId, meta.receiver!!,
            getInfoProvider().messageId, getInfoProvider().subject ?: "",
            getInfoProvider().threadId ?: "", getFromSource(),
            configuration.googlePayConfig.getCardButtonParams(),
            getPaymentTag(meta), createPaymentBundle(meta)
        )
    }

    /**
     * Any existing "from" parameter is replaced rather than duplicated, so a URL passed through
     * twice still carries one value.
     */
    private fun appendFromParam(url: String): String {
        val source = getFromSource()
        return UriUtils.replaceOrAppendQueryParameter(Uri.parse(url), "from", source).toString()
    }

    private fun isGooglePayEnabled(merchantId: String): Boolean {
        return isGooglePayMerchant(merchantId) && configuration.googlePayConfig.isGooglePayButtonEnabled()
    }

    private fun isGooglePayMerchant(merchantId: String): Boolean {
        val location = placeOfShowing.plateLocation
        return configuration.googlePayConfig.isMerchantEnabled(merchantId, location)
    }

    // Drops a zero fractional part, e.g. "100.00" becomes "100"
    private fun trimZeroFraction(amountString: String): String {
        return when {
            amountString.isBlank() -> amountString
            else -> {
                val dotIndex = amountString.indexOf('.')
                if (dotIndex < 0) {
                    amountString
                } else {
                    val fraction = amountString.substring(dotIndex + 1)
                    // Only an all-zero fraction is dropped: "100.00" gives "100", while "100.50"
                    // (fraction 50), "100." (empty fraction, null) and "1.2.0" (fraction "2.0",
                    // null) are returned unchanged.
                    val number = fraction.toIntOrNull()
                    if (number != null && number == 0) {
                        amountString.substring(0, dotIndex)
                    } else {
                        amountString
                    }
                }
            }
        }
    }

    /**
     * The payment URL rides in this bundle under "payment_url_extra", which getPaymentUrlExtra
     * reads back when the helper asks for an alternative payment.
     */
    private fun createPaymentBundle(meta: MailPaymentsMeta) = bundleOf("payment_url_extra" to meta.paymentURL)

    /**
     * Registration and removal of the alternative-payment listener both use this tag, so they
     * match only while the payment URL stays the same.
     */
    private fun getPaymentTag(meta: MailPaymentsMeta): String = javaClass.simpleName + "_" + meta.paymentURL.hashCode()

    protected fun setPaymentsMeta(meta: MailPaymentsMeta?) {
        paymentsMeta = meta
    }

    /**
     * The when has no else branch, so it must name every PlaceOfShowing value to compile.
     */
    private val PlaceOfShowing.plateLocation: Configuration.PlateLocation
        get() = when (this) {
            PlaceOfShowing.READ_MAIL -> Configuration.PlateLocation.MAIL_READ
            PlaceOfShowing.INSIDE_THREAD -> Configuration.PlateLocation.INSIDE_THREAD
        }

    /**
     * Mastercard is always offered; Visa is added only when the Google Pay config supports it for
     * this merchant.
     */
    private fun getCardTypes(merchant: String): Array<CardType> {
        return if (configuration.googlePayConfig.isVisaSupported(merchant)) {
            arrayOf(CardType.MASTERCARD, CardType.VISA)
        } else {
            arrayOf(CardType.MASTERCARD)
        }
    }

    /**
     * Runs only for merchants enabled at this location. The readiness callback reloads the plate
     * so the action view can switch from UnknownYet to the Google Pay button.
     */
    private fun initGooglePayIfNeeded() {
        paymentsMeta?.apply {
            if (isGooglePayMerchant(merchantId)) {
                getGooglePayHelper().initGooglePayIfNeeded(
                    configuration.googlePayConfig.gatewayMerchantId, getCardTypes(merchantId)
                ) { onGooglePayReady() }
                getGooglePayHelper().registerAlternativePaymentListener(getPaymentTag(this), this@AbstractPlatePresenter)
            }
        }
    }

    private fun onGooglePayReady() {
        notifyDataForced()
    }

    /**
     * Shows the plate again from the current meta, so a changed state or Google Pay readiness is
     * drawn at once.
     */
    private fun notifyDataForced() {
        setActualShowing(true)
    }


    companion object {
        private val logger = Log.getLog(AbstractPlatePresenter::class.java)
    }

    /**
     * Login of the profile in the data manager's current mailbox context.
     */
    override val account: String
        get() = dataManager.mailboxContext.profile.login

    /**
     * Opens a geo URI built from the stored meta and reports the map click; silently returns when
     * no meta is loaded.
     */
    override fun onStart() {
        logger.i("onMapClicked!")
        val meta = paymentsMeta ?: return
        val mapLink = MapUrlProvider.buildGeoUri(meta)
        view.openGeoUrl(mapLink)
        analytics.onRedesignedPaymentPlateMapClicked(merchant, currency, placeName)
    }

    /**
     * The receipt-click analytics event is sent even when there is no receipt link to open.
     */
    override fun onCreate() {
        logger.i("onShowPaymentReceiptFromRedesignedPlateClicked")
        val linkReceiptPaid = paymentsMeta?.linkReceiptPaid
        if (!linkReceiptPaid.isNullOrBlank()) {
            logger.i("Opening link receipt paid in browser")
            view.openUrl(linkReceiptPaid)
        } else {
            logger.w("Link receipt paid is null or blank!")
        }
        analytics.onRedesignedPaymentPlateShowReceiptClicked(merchant, currency, placeName)
    }

    /**
     * All three must hold: a supported skin, the meta's show flag and a non-blank payment URL.
     */
    override fun canShowPayment(meta: MailPaymentsMeta): Boolean {
        return (isSkinSupported(meta.skin)
                && meta.show
                && meta.paymentURL.isNotBlank())
    }

    /**
     * Opens the web payment page for the stored meta. The analytics event records whether a map
     * could be shown and whether a discount is active.
     */
    override fun onPause() {
        logger.i("onPayButtonFromRedesignedPlateClicked")
        val meta = paymentsMeta
        if (meta != null) {
            openPaymentUrl(meta.paymentURL)
            analytics.onRedesignedPaymentPlatePayButtonClicked(
                merchant,
                currency,
                placeName,
                canShowMap(meta),
                isPaymentActive(meta)
            )
        }
    }

    /**
     * Asks the info provider to refresh its data rather than calling the interactor directly.
     */
    override fun onStop() {
        logger.i("onUpdatePaymentStatusFromRedesignedPlateClicked")
        getInfoProvider().onInfoChanged()
        analytics.onRedesignedPaymentPlateRefreshStatusClicked(merchant, currency, placeName)
    }

    /**
     * The argument is ignored; each call reloads the meta and repeats the Google Pay setup for it.
     */
    override fun setActualShowing(isActualShowing: Boolean) {
        paymentsMeta = getInfoProvider().mailPaymentsMeta
        initGooglePayIfNeeded()
    }

    private enum class FromAnalytics(val value: String) {
        OLD_PLATES("die"),
        REDESIGNED_PLATE_MAIL_READ("redesigned_die_mail_read"),
        REDESIGNED_PLATE_INSIDE_THREAD("redesigned_die_thread")
    }


    /**
     * Every web payment path goes through here, so each opened URL gets the "from" parameter
     * unless a subclass overrides buildPaymentUrl.
     */
    protected open fun openPaymentUrl(paymentUrl: String) {
        openUrl(buildPaymentUrl(paymentUrl))
    }

    protected open fun buildPaymentUrl(paymentUrl: String): String {
        return appendFromParam(paymentUrl)
    }


    override fun onDestroyView() {
        paymentsMeta?.let {
            getGooglePayHelper().removeAlternativePaymentListener(getPaymentTag(it))
        }
    }

    /**
     * Reached when the helper falls back from Google Pay. Only the URL stored in the bundle is
     * used; the amount, merchant and receiver arguments are ignored.
     */
    override fun onAlternativePaymentRequested(amountWithoutFee: String, merchant: String, receiver: String, extras: Bundle?) {
        val paymentUrlExtra = getPaymentUrlExtra(extras)
        if (paymentUrlExtra.isNullOrBlank()) {
            logger.e("Something wrong - payment URL is missing")
        } else {
            openPaymentUrl(paymentUrlExtra)
        }
    }

    /**
     * On cancellation, asks the interactor to update the payment status for this message; its
     * result then flows through the observer set up in init.
     */
    override fun onAlternativePaymentCancelled(extras: Bundle?) {
        paymentsMeta?.let {
            paymentMetaInteractor.updatePaymentStatus(
                getInfoProvider().messageId,
                getInfoProvider().sender,
                getInfoProvider().folderId,
                it.type, 0
            )
        }
    }

    private fun getPaymentUrlExtra(extras: Bundle?): String? {
        return extras?.getString("payment_url_extra")
    }
}
