/*
 * Base class for payment plates in mail-list rows. It parses the payments metadata from a message,
 * reuses a cached view or inflates the shared payment layout, and wires the close button through a
 * presenter that each subclass supplies. bindPlate is the fixed pipeline; subclasses fill in
 * bindPlateContent and getTagKey and build their content from the protected helpers, which switch
 * groups of views between status and preview-image states. Clicking close hides the plate view and
 * passes the message, thread and meta fields to the presenter. Each successful bind returns a
 * PaymentPlateInfo that compares by all five of its fields.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailItemTransactionCategory.TransactionInfo
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.logic.content.MailPaymentsMeta.Status
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlate.Tag
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate.PlateInfo
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate.TransactionIconDelegate
import ru.pelraro.uikit.utils.RoundCornersOutlineProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "AbstractMailsListPaymentPlate")
abstract class AbstractMailsListPaymentPlate<T>(context: Context)
    : AbstractMailsListPlate(context) {

    companion object {
        private val log = Log.getLog(AbstractMailsListPaymentPlate::class.java)

        /**
         * Static click entry point that forwards its arguments unchanged to onCloseClicked.
         */
        @JvmStatic
        fun handleClick(view: View, plate: AbstractMailsListPaymentPlate<*>, mailThreadItem: MailThreadItem<*>, meta: MailPaymentsMeta, v: View) {
            onCloseClicked(view, plate, mailThreadItem, meta, v)
        }

        /**
         * view is the plate root, which is hidden at once before the presenter is told. The status
         * is passed in its JSON form, not as the enum.
         */
        private fun onCloseClicked(view: View, plate: AbstractMailsListPaymentPlate<*>, mailThreadItem: MailThreadItem<*>, meta: MailPaymentsMeta, v: View) {
            view.visibility = View.GONE
            (plate.presenter)
                    .onCloseButtonClicked(mailThreadItem.mailMessageId,
                            mailThreadItem.mailThreadId,
                            mailThreadItem.isThreadRepresentation,
                            meta.skin, meta.merchantId, meta.status.toJsonValue())
        }
    }


    override fun getPlateName() = "payment_plate"

    /**
     * A payment plate takes several lines, so the row keeps a short snippet beside it.
     */
    override fun getPlateType() = MailsListPlate.PlateType.REQUIRED_SHORT_SNIPPET

    /**
     * The steps run in a fixed order: clear, parse, tag, find or inflate, fill content, wire
     * close, attach. A null meta returns early and leaves the container empty. The cache is looked
     * up by the fixed name "payment_plate", not by the subclass key, so different payment metas
     * can be given the same cached view, and every helper must reset the visibility it changes.
     */
    override fun <T : MailThreadItem<*>> bindPlate(message: T, container: ViewGroup, delegate: TransactionIconDelegate): PaymentPlateInfo? {
        container.removeAllViews()
        val meta: MailPaymentsMeta = parsePaymentsMeta(message)
                ?: return null
        val plateTag = createViewTag(meta)
        val plateView: View = getCachedView(plateTag.getName())
                ?: createPlateView(container, plateTag)
        bindPlateContent(plateView, meta, message, delegate)
        bindCloseButton(plateView, meta, message)
        container.addView(plateView)
        return PaymentPlateInfo(meta.skin, meta.merchantId, meta.status, message.mailMessageId, message.folderId)
    }

    /**
     * Subclass hook that fills the plate from the meta, typically with the status, preview and
     * icon helpers below; it runs before the close button is bound.
     */
    protected abstract fun bindPlateContent(view: View, meta: MailPaymentsMeta, message: MailThreadItem<*>, delegate: TransactionIconDelegate)

    /**
     * The name is shared by all payment plates, while the key comes from the subclass for each
     * meta.
     */
    private fun createViewTag(meta: MailPaymentsMeta) = object : Tag {
        override fun getName(): String {
            return "payment_plate"
        }

        override fun getKey(): String {
            return getTagKey(meta)
        }
    }

    protected abstract fun getTagKey(meta: MailPaymentsMeta): String

    /**
     * Every subclass shares the same payment layout, so the view ids used by the helpers must
     * exist in it.
     */
    private fun createPlateView(container: ViewGroup, plateTag: Tag): View {
        val view: View = LayoutInflater.from(context)
                .inflate(R.layout.mails_list_payment_plate, container, false)
        view.tag = plateTag
        return view
    }

    /**
     * When the presenter disables closing, the button is only hidden; the listener carries this
     * exact message and meta, so each rebind replaces it.
     */
    private fun bindCloseButton(view: View, meta: MailPaymentsMeta, message: MailThreadItem<*>) {
        val closeButton: View = view.findViewById(R.id.close_button)
        if (presenter.isCloseButtonEnabled()) {
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener(MailsListPaymentClickListener(view, this, message, meta))
        } else {
            closeButton.visibility = View.GONE
        }
    }

    abstract val presenter: BasePaymentsPlatePresenter<T>

    /**
     * Tints the first (left) compound drawable of the text with the success color, using SRC_IN so
     * the drawable's own colors are replaced.
     */
    protected fun tintPaidStatus(paidStatus: TextView) {
        paidStatus.compoundDrawables[0].colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.success), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Exactly one of pay button, progress and paid ends up visible. For example, AWAITING shows
     * only progress, SUCCESS shows only paid, and ERROR and DEFAULT both show only the pay button.
     */
    protected fun updateStatusVisibility(view: View, status: Status) {
        when (status) {
            Status.SUCCESS -> {
                view.findViewById<View>(R.id.pay_button).visibility = View.GONE
                view.findViewById<View>(R.id.payment_in_progress).visibility = View.GONE
                view.findViewById<View>(R.id.paid).visibility = View.VISIBLE
            }
            Status.AWAITING -> {
                view.findViewById<View>(R.id.pay_button).visibility = View.GONE
                view.findViewById<View>(R.id.payment_in_progress).visibility = View.VISIBLE
                view.findViewById<View>(R.id.paid).visibility = View.GONE
            }
            Status.ERROR -> {
                view.findViewById<View>(R.id.pay_button).visibility = View.VISIBLE
                view.findViewById<View>(R.id.payment_in_progress).visibility = View.GONE
                view.findViewById<View>(R.id.paid).visibility = View.GONE
            }
            Status.DEFAULT -> {
                view.findViewById<View>(R.id.pay_button).visibility = View.VISIBLE
                view.findViewById<View>(R.id.payment_in_progress).visibility = View.GONE
                view.findViewById<View>(R.id.paid).visibility = View.GONE
            }
        }
    }

    /**
     * Clips the icon container to rounded corners, with the radius taken from the payments icon
     * radius dimension in whole pixels.
     */
    protected fun roundIconContainer(root: View) {
        with(root.findViewById<View>(R.id.icon_container)) {
            clipToOutline = true
            outlineProvider = RoundCornersOutlineProvider(this@AbstractMailsListPaymentPlate.context.resources.getDimensionPixelSize(R.dimen.mails_list_payments_icon_container_radius))
        }
    }

    /**
     * Uses the same radius dimension as the icon container, read as a float.
     */
    protected fun roundPreviewImage(root: View) {
        with(root.findViewById<ImageView>(R.id.preview_image)) {
            clipToOutline = true
            outlineProvider = RoundCornersOutlineProvider(this@AbstractMailsListPaymentPlate.context.resources.getDimension(R.dimen.mails_list_payments_icon_container_radius))
        }
    }

    /**
     * Any exception is caught, not just JSON errors, so any bad payments meta gives null instead
     * of a crash.
     */
    protected fun <T : MailItem<*>> parsePaymentsMeta(message: T): MailPaymentsMeta? {
        try {
            return MailPaymentsMetaUtils.fromJson(message.mailPaymentsMeta)
        } catch (e: Exception) {
            log.e("Getting meta failed!", e)
        }
        return null
    }

    /**
     * Placeholder state: the preview image is INVISIBLE, not GONE, so it keeps its space while the
     * placeholder and its background are drawn; the icons group is hidden.
     */
    protected fun showPlaceholder(root: View) {
        root.findViewById<View>(R.id.icons_group).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image).visibility = View.INVISIBLE
        root.findViewById<View>(R.id.preview_image_placeholder).visibility = View.VISIBLE
        root.findViewById<View>(R.id.preview_image_background).visibility = View.VISIBLE
    }

    /**
     * Leaves icons_group untouched, so a caller coming from the icons state must hide it
     * separately.
     */
    protected fun showPreviewImage(root: View) {
        root.findViewById<View>(R.id.preview_image).visibility = View.VISIBLE
        root.findViewById<View>(R.id.preview_image_background).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image_placeholder).visibility = View.GONE
    }

    /**
     * Icons state: every preview part is GONE, so the icons group gets the space.
     */
    protected fun showIconsGroup(root: View) {
        root.findViewById<View>(R.id.icons_group).visibility = View.VISIBLE
        root.findViewById<View>(R.id.preview_image).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image_placeholder).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image_background).visibility = View.GONE
    }

    /**
     * The transaction's own drawable is tried first, then the presenter's default. If neither
     * gives a drawable, the placeholder keeps whatever image it already had, which on a cached
     * view may come from an earlier bind.
     */
    protected fun setPlaceholderIcon(root: View, transactionInfo: TransactionInfo?) {
        val previewImagePlaceholder = root.findViewById<ImageView>(R.id.preview_image_placeholder)
        if (transactionInfo != null) {
            val placeholderIcon = context.getDrawable(transactionInfo.drawableRes)
            if (placeholderIcon != null) {
                previewImagePlaceholder.setImageDrawable(placeholderIcon)
                return
            }
        }
        val defaultTransactionInfo: TransactionInfo? = presenter.getDefaultTransactionInfo()
        if (defaultTransactionInfo != null) {
            val placeholderIcon = context.getDrawable(defaultTransactionInfo.drawableRes)
            if (placeholderIcon != null) {
                previewImagePlaceholder.setImageDrawable(placeholderIcon)
            }
        }

    }

    /**
     * Describes a bound payment plate. Two infos are equal only if skin, merchant, status, message
     * id and folder id all match.
     */
    class PaymentPlateInfo(
            val skin: String,
            val merchant: String,
            val status: Status,
            override val messageId: String,
            override val folderId: Long)
        : PlateInfo {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // javaClass comparison demands the exact same class, so a subclass instance never
            // equals a PaymentPlateInfo.
            if (other == null || this.javaClass != other.javaClass) return false

            other as PaymentPlateInfo

            if (skin != other.skin) return false
            if (merchant != other.merchant) return false
            if (status != other.status) return false
            if (messageId != other.messageId) return false
            if (folderId != other.folderId) return false

            return true
        }

        /**
         * Hashes the same five fields that equals compares, in the same order, using a multiplier
         * of 31.
         */
        override fun hashCode(): Int {
            var result = skin.hashCode()
            result = 31 * result + merchant.hashCode()
            result = 31 * result + status.hashCode()
            result = 31 * result + messageId.hashCode()
            result = 31 * result + folderId.hashCode()
            return result
        }

        override fun toString(): String {
            return "PaymentPlateInfo(skin=$skin, merchant=$merchant, status=$status, messageId=$messageId, folderId=$folderId)"
        }

    }

}
