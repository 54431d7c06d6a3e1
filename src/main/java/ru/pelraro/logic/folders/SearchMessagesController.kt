/*
 * Drives a mail list that shows search results. It gets a search interactor from the accessor
 * fragment, connects the shared list channels and a bottom-bar channel to the view, and loads
 * items again whenever a new query arrives. startSearch saves the query and its source and then
 * loads. getItemsListParams rebuilds the same params from the saved query, so later reloads by the
 * base class reuse the last search. Pull-to-refresh reloads through the base class and reports the
 * repeated search to analytics, while the base class keeps the initial query as its container id.
 */
package ru.pelraro.logic.folders

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.folders.interactor.ItemsListInteractor
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.SearchItemsParams
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.QuerySource
import ru.pelraro.ui.fragments.mailbox.SearchAnalyticsHandler
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.SearchItemsListView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SearchMessagesController")
open class SearchMessagesController(
        context: FragmentActivity,
        view: SearchItemsListView,
        swipeRefreshLayout: SwipeRefreshLayout,
        callback: BaseMessagesController.OnRefreshControllerCallback,
        mailListSelectedListener: OnMailItemSelectedListener,
        accessorFragment: HeadersAccessorFragment,
        editModeController: EditModeController,
        folder: MailBoxFolder?,
        initialSearchQuery: MailboxSearch,
        snackbarUpdater: SnackbarUpdater,
        paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
        emptyStateDelegateFactory: EmptyStateDelegateFactory,
        defaultViewTypeFactoryCreator: ViewTypeFactoryCreator,
        mailsListAnalytics: MailsListAnalytics,
        private val analyticsHandler: SearchAnalyticsHandler,
        goToActionInMailsListHandler: GoToActionInMailsListHandler,
        goToActionAnalyticTracker: GoToActionAnalyticTracker?
) : CommonMessagesController<MailboxSearch>(
        context,
        view = view,
        swipeRefreshLayout = swipeRefreshLayout,
        callback = callback,
        mailListSelectedListener = mailListSelectedListener,
        accessorFragment = accessorFragment,
        editModeController = editModeController,
        folder = folder,
        containerId = initialSearchQuery,
        snackbarUpdater = snackbarUpdater,
        paymentPlatesPresenterFactory = paymentPlatesPresenterFactory,
        emptyStateDelegateFactory = emptyStateDelegateFactory,
        defaultViewTypeFactoryCreator = defaultViewTypeFactoryCreator,
        mailsListAnalytics = mailsListAnalytics,
        null,
        goToActionInMailsListHandler = goToActionInMailsListHandler,
        goToActionAnalyticTracker = goToActionAnalyticTracker
) {
    private val listView = view
    private val accessorFragment = accessorFragment
    // Latest query, replaced by startSearch and read by getItemsListParams and onPullToRefresh, so
    // both follow the most recent search rather than the initial one.
    private var searchQuery = initialSearchQuery
    // Stays USER until startSearch passes another source; it is reported to analytics as its alias
    // on refresh.
    private var querySource = QuerySource.USER

    // Must be set before the init block below subscribes to it, since property initializers and
    // init blocks run in declaration order.
    private val interactor = createInteractor()

    init {
        observeChannels(interactor)
    }

    private fun createInteractor(): ItemsListInteractor {
        return accessorFragment.getInteractorFactory().createSearchItemsInteractor()
    }

    // withLocalResult is always true here, and the empty-state flag is read on each call, so
    // params built later reflect the current setting.
    private fun createParams(searchQuery: MailboxSearch): SearchItemsParams {
        return SearchItemsParams(searchQuery, isEmptyStateEnabled(), withLocalResult = true)
    }

    // Besides the channels shared with other list controllers, each bottom-bar update goes
    // straight to the search list view.
    private fun observeChannels(itemsListInteractor: ItemsListInteractor) {
        observeCommonChannels(itemsListInteractor)
        itemsListInteractor.bottomBarChannel.observe {
            listView.updateBottomBar(it)
        }
    }

    // Query and source are saved before loading, so any reload or refresh that follows uses them
    // too.
    fun startSearch(searchQuery: MailboxSearch, querySource: QuerySource) {
        log.d("onStartSearch")
        this.searchQuery = searchQuery
        this.querySource = querySource
        loadItems(createParams(searchQuery))
    }

    final override val itemsListInteractor: ItemsListInteractor
        get() = interactor

    override fun onPullToRefresh() {
        super.onPullToRefresh()
        // Each category becomes its enum name in lower case. A transaction category wins over a
        // search category: for example, with no transaction category and a search category X, "x"
        // is sent, and with neither, null is sent.
        val transactionCategory = searchQuery.transactionCategory?.name?.lowercase()
        val searchCategory = searchQuery.searchCategory?.name?.lowercase()
        // isNewSearch is false because refresh repeats the saved query instead of starting a new
        // one.
        analyticsHandler.trackSearchStarted(searchQuery.searchText,
                querySource.alias,
                transactionCategory ?: searchCategory,
                isNewSearch = false)
    }

    // Same params as startSearch builds, taken from the saved query.
    override fun getItemsListParams(): ItemsListParams<*> {
        return createParams(searchQuery)
    }

    companion object {
        private val log = Log.getLog(SearchMessagesController::class.java)
    }
}
