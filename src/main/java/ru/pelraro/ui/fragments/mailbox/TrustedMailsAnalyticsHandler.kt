package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder

/**
 * Reports each letter from an official or trusted (BIMI) sender once, the first time the list
 * shows it; the reported ids survive recreation through the saved state.
 */
class TrustedMailsAnalyticsHandler(context: Context) : MailsListAnalytics.Handler {

    private val analytics = MailAppDependencies.analytics(context)

    private val reportedIds = HashSet<String>()

    override fun onVisibleRangeChanged(first: Int, last: Int, adapter: BaseMailMessagesAdapter<*>) {
        if (first < 0 || last < first) {
            return
        }
        for (position in first..minOf(last, adapter.itemCount - 1)) {
            trackShown(adapter.getItemAt(position))
        }
    }

    /**
     * Binding a row does not mean it is on screen, so nothing is reported here.
     */
    override fun onHolderBound(holder: MailHeaderViewHolder<*, *>) {
    }

    /**
     * Reports the rows on screen right now, for the first layout of the list, before any scroll
     * reports a visible range.
     */
    fun trackVisibleMails(recyclerView: RecyclerView, adapter: BaseMailMessagesAdapter<*>) {
        if (adapter.itemCount == 0) {
            return
        }
        for (i in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            (holder as? MailHeaderViewHolder<*, *>)?.item?.let { trackShown(it) }
        }
    }

    private fun trackShown(item: Any?) {
        val message = item as? MailMessage ?: return
        if (!message.isOfficialMail && !message.isTrustedMail) {
            return
        }
        if (!reportedIds.add(message.mailMessageId)) {
            return
        }
        if (message.isOfficialMail) {
            analytics.onOfficialMailShown(message.isOfficial, message.mailMessageId)
        } else {
            analytics.onTrustedMailShown(message.isBimiImportantMessage, message.mailMessageId)
        }
    }

    override fun restoreState(bundle: Bundle) {
        bundle.getStringArrayList(EXTRA_REPORTED_IDS)?.let { reportedIds.addAll(it) }
    }

    override fun saveState(out: Bundle) {
        out.putStringArrayList(EXTRA_REPORTED_IDS, ArrayList(reportedIds))
    }

    companion object {
        private const val EXTRA_REPORTED_IDS = "TrustedMailsAnalytics_reported_message_ids"
    }
}
