/*
 * Reports go-to-action button clicks and impressions in the mail list to MailAnalyticsKt. A click
 * is forwarded on every call, but a shown event goes out only the first time its message id is
 * seen. Seen ids live in a lazily created set that is emptied when the observed lifecycle reaches
 * ON_STOP. That lifecycle is the process one by default, so a message shown again after a stop is
 * reported again.
 */
package ru.pelraro.analytics.gotoaction

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "GoToActionAnalyticTrackerImpl", logLevel = Level.D)
class GoToActionAnalyticTrackerImpl(
    private val analyticsKt: MailAnalyticsKt,
    lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get()
) : GoToActionAnalyticTracker, LifecycleEventObserver {

    /**
     * Kept as a separate Lazy so that refresh can check isInitialized and avoid building the set
     * only to clear it.
     */
    private val sentEventShowMessageIdDelegate: Lazy<MutableSet<String>> = lazy {
        // used `synchronized`
        LinkedHashSet()
    }

    private val sentEventShowMessageId: MutableSet<String> by sentEventShowMessageIdDelegate

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun alreadySent(messageId: String): Boolean {
        // add returns false for an id that is already present, so a second call with "42" returns
        // true and the event is skipped.
        return !sentEventShowMessageId.add(messageId)
    }

    private fun refresh() {
        if (sentEventShowMessageIdDelegate.isInitialized() && sentEventShowMessageId.isNotEmpty()) {
            LOG.d("GoToAction analytic refresh")
            sentEventShowMessageId.clear()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Every event other than ON_STOP is ignored.
        if (Lifecycle.Event.ON_STOP == event) {
            refresh()
        }
    }

    override fun sendGoToActionButtonInMailsListClicked(messageId: String) {
        LOG.i("Sent analytic event GoToAction clicked for message id: $messageId")
        analyticsKt.sendGoToActionButtonInMailsListClicked(messageId = messageId)
    }

    override fun sendGoToActionButtonInMailsListShown(messageId: String) {
        if (!alreadySent(messageId)) {
            LOG.i("Sent analytic event GoToAction shown for message id: $messageId")
            analyticsKt.sendGoToActionButtonInMailsListShown(messageId = messageId)
        }
    }

    companion object {
        private val LOG = Log.getLog(GoToActionAnalyticTrackerImpl::class.java)
    }
}
