/*
 * Refresh callback whose three methods only log a warning and drop their arguments. Going by its
 * messages, it stands in for the real callback once the controller is destroyed, so late refresh,
 * ad-count or header events are logged instead of delivered.
 */
package ru.pelraro.logic.folders

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PostMortemCallbackStub")
class PostMortemCallbackStub : BaseMessagesController.OnRefreshControllerCallback {

    override fun onRefreshFinished() {
        logger.w("onRefreshFinished called after controller destroy")
    }

    /**
     * The counter value is discarded; only the fact of the call is logged.
     */
    override fun onAdsCountChanged(counter: Long) {
        logger.w("onAdsCountChanged called after controller destroy")
    }

    override fun onHeadersChanged(headers: List<MailListItem<*>>) {
        logger.w("onHeadersChanged called after controller destroy")
    }

    companion object {
        private val logger = Log.getLog(PostMortemCallbackStub::class.java)
    }
}
