/*
 * Opens a clicked mail list item. It builds header info from the item and list params, records the
 * click, then passes the header to the caller's action. The analytics wrapper and header builder
 * are private helpers created once per interactor.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.folders.OpenItemAction
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailItemActionsInteractorImpl")
class MailItemActionsInteractorImpl(analytics: MailAppAnalytics) : Interactor(), MailItemActionsInteractor {

    private val analytics = MailItemsAnalytics(analytics)
    private val headerInfoBuilder = ItemHeaderInfoBuilder()

    override fun openItem(item: MailListItem<*>, position: Int, itemsListParams: ItemsListParams<*>, openItemAction: OpenItemAction) {
        log.d("Open mail list item ${item.id}")
        val headerInfo = headerInfoBuilder.buildHeaderInfo(item, itemsListParams)
        // Without a header there is nothing to open, so the click is neither tracked nor
        // forwarded.
        if (headerInfo == null) {
            log.w("Unable to open item ${item.id}: header info is null")
            return
        }
        analytics.trackItemClick(item, itemsListParams, position)
        openItemAction.onOpenItem(headerInfo)
    }

    companion object {
        private val log = Log.getLog(MailItemActionsInteractorImpl::class.java)
    }
}
