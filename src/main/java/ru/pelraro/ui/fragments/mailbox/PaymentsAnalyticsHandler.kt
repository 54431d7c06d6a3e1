/*
 * Sends analytics about payment and attachment-preview plates in the mail list as the list reports
 * visible ranges and bound holders. onVisibleRangeChanged walks the visible adapter positions and
 * asks each mail view type for the plate info of its message. sendPlateAnalytics then reports each
 * message id at most once, remembering it in processedMessageIds. That set is the only state kept
 * across recreation: saveState writes it to a Bundle and restoreState replaces it. onHolderBound
 * is separate and reports a plate-opened event for each tagged child on every bind, without
 * deduplication.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.os.Bundle
import kotlin.math.min
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPaymentPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlate

class PaymentsAnalyticsHandler(context: Context) : MailsListAnalytics.Handler {

    private val dataManager: CommonDataManager =
        CommonDataManager.getInstance(context)

    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)

    /**
     * Ids already reported by sendPlateAnalytics. Membership stops a second report when a message
     * scrolls back into view, and LinkedHashSet keeps insertion order for the saved list.
     */
    private val processedMessageIds: MutableSet<String> = LinkedHashSet()

    /**
     * Read on each use, so every event carries the login of the profile that is current when it is
     * sent.
     */
    private val accountLogin
        get() = dataManager.currentContext.profile.login

    override fun onVisibleRangeChanged(first: Int, last: Int, adapter: BaseMailMessagesAdapter<*>) {
        // The upper bound is clamped to the last adapter index: with last = 12 and itemCount = 10
        // the loop covers first..9. If first is past that clamp, the range is empty and nothing is
        // sent.
        for (i in first..min(last, adapter.itemCount - 1)) {
            val viewType = adapter.getViewType(adapter.getItemViewType(i))
            val item = adapter.getItemAt(i)
            // Only rows with a MailViewType and a MailItem are checked; a null plate info means
            // there is nothing to report for that row.
            if (viewType is MailViewType && item is MailItem<*>) {
                val plateInfo = viewType.getPlateInfo(item.mailMessageId)
                if (plateInfo != null) {
                    sendPlateAnalytics(plateInfo)
                }
            }
        }
    }

    override fun onHolderBound(holder: MailHeaderViewHolder<*, *>) {
        // Unchecked cast: a holder whose views are not MailItemViewHolderViews throws
        // ClassCastException here.
        val views = holder.views as MailItemViewHolderViews
        val extraContainer = views.extraContainer
        if (extraContainer != null) {
            val childCount = extraContainer.childCount
            // Each child tagged with a MailsListPlate.Tag yields one event, so a holder with two
            // tagged plates sends two events per bind, and rebinding sends them again.
            repeat(childCount) { i ->
                val extraChild = extraContainer.getChildAt(i)
                val tag: MailsListPlate.Tag? = extraChild.tag as? MailsListPlate.Tag
                if (tag != null) {
                    val item = holder.item as? MailItem<*>

                    if (item != null) {
                        analytics.sendEmailWithPlateHasBeenOpened(
                            accountLogin,
                            tag.getName(),
                            item.mailMessageId
                        )
                    }
                }
            }
        }
    }

    override fun saveState(out: Bundle) {
        // Copied into an ArrayList because the Bundle API stores ArrayList<String>.
        out.putStringArrayList(EXTRA_PROCESSED_MESSAGE_IDS, ArrayList(processedMessageIds))
    }

    override fun restoreState(bundle: Bundle) {
        val strings = bundle.getStringArrayList(EXTRA_PROCESSED_MESSAGE_IDS)
        // A missing key leaves the current set untouched; when present, the saved ids replace the
        // in-memory set rather than merging with it.
        if (strings != null) {
            processedMessageIds.clear()
            processedMessageIds.addAll(strings)
        }
    }

    private fun sendPlateAnalytics(info: MailsListPlatesDelegate.PlateInfo) {
        // The id is recorded before dispatch, even when info matches neither branch below, so that
        // message is never reconsidered.
        if (processedMessageIds.contains(info.messageId)) {
            return
        }
        processedMessageIds.add(info.messageId)
        when (info) {
            is AbstractMailsListPaymentPlate.PaymentPlateInfo -> {
                analytics.sendPaymentPlateAnalytics(
                    accountLogin,
                    info.skin,
                    info.merchant,
                    info.messageId,
                    info.status.toString()
                )
            }
            is AttachesPreviewListPlate.AttachesPreviewPlateInfo -> {
                analytics.onAttachPreviewsShown(
                    info.getAttachInfos(),
                    info.messageId,
                    info.folderId,
                    accountLogin
                )
            }
        }
    }

    companion object {

        /**
         * Key shared by saveState and restoreState; if it changes, earlier saved state is ignored
         * and the current set is kept.
         */
        private const val EXTRA_PROCESSED_MESSAGE_IDS = "MailsListAnalytics_processed_message_ids"

    }
}
