/*
 * Controls the list of messages inside one mail thread, which the base class identifies by the
 * thread id. Construction builds a thread messages adapter and a header adapter, and wraps both in
 * a banner adapter wrapper that inserts the header as an admixture. It then hands the adapters to
 * the base class and only after that subscribes to the interactor's channels. The thread state
 * channel chooses between an empty-thread view and showing the updated thread model.
 * Pull-to-refresh and resume both ask the interactor to reload threads after the base class
 * handling, and list params always target the same thread id.
 */
package ru.pelraro.logic.folders

import android.app.Activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractor
import ru.pelraro.logic.folders.interactor.ThreadItemsParams
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.adapter.AdmixtureFixedStrategy
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.adapter.StrategyPositionConverter
import ru.pelraro.ui.fragments.adapter.ThreadMessagesAdapter
import ru.pelraro.ui.fragments.adapter.ThreadMessagesHeaderAdapter
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterWrapper
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.ThreadItemsListView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver
import ru.pelraro.ui.quickactions.QuickActionInfoFactory
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ThreadMessagesController")
class ThreadMessagesController(
        accessFragment: ThreadMessagesFragment,
        view: ThreadItemsListView,
        swipeRefreshLayout: SwipeRefreshLayout,
        callback: BaseMessagesController.OnRefreshControllerCallback,
        mailListSelectedListener: OnMailItemSelectedListener,
        editModeController: EditModeController,
        threadModel: ThreadModel,
        snackbarUpdater: SnackbarUpdater,
        fastReplyMenuResolver: FastReplyResolver,
        paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
        emptyStateDelegateFactory: EmptyStateDelegateFactory,
        goToActionInMailsListHandler: GoToActionInMailsListHandler,
        goToActionAnalyticTracker: GoToActionAnalyticTracker?
) : BaseMessagesController<String>(
        accessFragment,
        view = view,
        swipeRefreshLayout = swipeRefreshLayout,
        onRefreshCallback = callback,
        editModeController = editModeController,
        containerId = threadModel.mailThreadId,
        snackbarUpdater = snackbarUpdater,
        context = accessFragment.requireActivity()
) {
    private val fragment = accessFragment
    private val listView = view
    private val threadModel = threadModel
    private val emptyStateDelegateFactory: EmptyStateDelegateFactory = emptyStateDelegateFactory
    /**
     * Declared after fragment because createInteractor reads it, and before the init block, which
     * observes this interactor through itemsListInteractor.
     */
    private val interactor = createInteractor()

    /**
     * Assigned once in init and public, so callers can reach the thread header adapter.
     */
    val headerAdapter: ThreadMessagesHeaderAdapter
    init {
        val callHolder = AccessCallBackHolder(accessibilityErrorDelegate, null)
        // Requires threadModel.lastMessageId to be non-null; with a null id, construction fails
        // with a NullPointerException at the !!.
        val adapter = ThreadMessagesAdapter(context, mailListSelectedListener, callHolder, SmartReplyActionDelegate(accessFragment, threadModel.lastMessageId!!),
                    threadModel, fastReplyMenuResolver, accessFragment.getPresenterFactory(), paymentPlatesPresenterFactory, QuickActionInfoFactory(context).createProvider(),
                    goToActionInMailsListHandler, goToActionAnalyticTracker
        )
        adapter.setSwipeRightEnabled(isAllArchiveSystem())
        headerAdapter = ThreadMessagesHeaderAdapter(context, threadModel, accessFragment)
        // The adapters reach the base class before any channel is observed, in the order shown.
        initAdapters(adapter, createBannersAdapterWrapper(adapter, headerAdapter, accessFragment.activity, threadModel.folderId))
        observeChannels(itemsListInteractor)
    }

    private fun createInteractor(): ThreadItemsInteractor {
        return fragment.getInteractorFactory().createThreadItemsInteractor()
    }

    /**
     * Wraps the message adapter with banners from BannersAdapterOld for the thread's folder. It
     * inserts the header adapter as an admixture whose item ids come from headerAdapter.getItemId,
     * then resets the banners and returns the wrapper.
     */
    private fun createBannersAdapterWrapper(adapter: ThreadMessagesAdapter, headerAdapter: ThreadMessagesHeaderAdapter, activity: Activity?, folderId: Long): BannersAdapterWrapper {
        val configuration = BannersAdapterWrapper.AdapterConfiguration(headerAdapter)
        val adapterWrapper = BannersAdapterWrapper(adapter, BannersAdapterOld(context, activity, folderId), configuration)
        adapterWrapper.insertAdmixture(2, object : StrategyPositionConverter.AdapterCustomIdDecorator<ThreadMessagesHeaderAdapter.ViewHolder, Long>(headerAdapter) {
            override fun getCustomId(position: Int): Long {
                return headerAdapter.getItemId(position)
            }
        }, AdmixtureFixedStrategy(0, 0))
        adapterWrapper.resetBanners()
        return adapterWrapper
    }

    private fun observeChannels(itemsListInteractor: ThreadItemsInteractor) {
        observeCommonChannels(itemsListInteractor)
        itemsListInteractor.threadStateChannel.observe { threadState ->
            log.d("Thread state changed: $threadState")
            // A null messagesCount counts as -1, so only an explicit zero shows the empty-thread
            // view. Otherwise the thread is shown only if the state carries a model; for example,
            // a null count with a null model changes nothing.
            if (threadState.messagesCount ?: -1 == 0) {
                listView.showThreadEmpty()
            } else {
                threadState.threadModel?.let { listView.showThread(it) }
            }
        }
    }

    override fun onPullToRefresh() {
        super.onPullToRefresh()
        // Base refresh handling runs first, then the interactor reloads the threads.
        itemsListInteractor.reloadThreads()
    }

    override fun onResume() {
        super.onResume()
        // Each resume triggers the same thread reload as pull-to-refresh.
        itemsListInteractor.reloadThreads()
    }

    override fun createEmptyStateDelegate(creator: EmptyStateDelegateCreator): EmptyStateDelegate {
        return creator.create(emptyStateDelegateFactory, null, null)
    }

    /**
     * Always targets the thread id captured at construction, while the empty-state flag is read at
     * call time.
     */
    override fun getItemsListParams(): ItemsListParams<*> {
        return ThreadItemsParams(threadModel.mailThreadId, isEmptyStateEnabled())
    }

    /**
     * Narrows the interactor type so that reloadThreads and threadStateChannel are reachable.
     */
    override val itemsListInteractor: ThreadItemsInteractor
        get() = interactor

    companion object {
        private val log = Log.getLog(ThreadMessagesController::class.java)
    }
}
