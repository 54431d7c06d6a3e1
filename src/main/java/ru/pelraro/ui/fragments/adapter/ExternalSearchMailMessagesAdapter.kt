/*
 * Adapts the common mail list adapter to show one external search result at a time, in a holder
 * the caller supplies. bindSearchResult converts a search letter into a mail message, replaces the
 * adapter's content with that single message and binds it at position 0. It also remembers the
 * letter and its position under the message id. A click on the message looks up that entry to
 * report the original letter to the search click listener, then opens the message screen. A
 * folders watcher, when one is given, turns swipe-right actions on or off as the archive folder
 * state changes.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.portal.kit.search.offline.mapping.toMailMessage
import ru.pelraro.portal.kit.search.view_holder.SearchResultViewHolderController
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider.OnMailViewHolderClickListener
import ru.pelraro.search.metasearch.ui.search.SearchResultUi.MailLetter
import ru.pelraro.ui.fragments.SearchViewTypeFactoryCreator
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.metathreads.StubMetaThreadActionListener
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.quickactions.QaSwipeToRightUseCaseExternalSearch
import ru.pelraro.ui.quickactions.QuickActionInfoProvider
import ru.pelraro.ui.quickactions.QuickActionsSwipeToRightUseCase
import ru.pelraro.ui.quickactions.folders.FoldersWatcher
import ru.pelraro.ui.quickactions.folders.OnArchiveFoldersListener
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ExternalSearchMailMessagesAdapter")
class ExternalSearchMailMessagesAdapter(
    context: Context,
    listener: OnMailItemSelectedListener?,
    presenterFactory: PresenterFactory,
    fragmentManager: FragmentManager,
    searchResultClickListener: OnMailViewHolderClickListener,
    foldersWatcher: FoldersWatcher?,
    errorDelegate: AccessibilityErrorDelegate
) : CommonMailListAdapter(context, errorDelegate, listener, StubMetaThreadActionListener(), presenterFactory, null, null, null),
    SearchResultViewHolderController,
    OnArchiveFoldersListener {

    private val clickListener = searchResultClickListener
    /**
     * Maps a message id to its search letter and that letter's position in the search results. An
     * entry is dropped when its holder is rebound to another result.
     */
    private val pendingResults = mutableMapOf<String, Pair<MailLetter, Int>>()
    private val accountId: String

    companion object {
        private val LOGGER = Log.getLog(ExternalSearchMailMessagesAdapter::class.java)

        /** A quick-actions panel opened or closed on a row; only an opening is counted. */
        @JvmStatic
        fun trackQuickActionShow(context: Context, isShown: Boolean, item: Any?) {
            if (isShown) {
                MailAppDependencies.analytics(context).onQuickActionShow()
            }
        }
    }

    init {
        // The current token serves as the account id for every converted message. Construction
        // fails with a NullPointerException if there is no token.
        val accountId = CommonDataManager.getInstance(context).getCurrentToken()
        this.accountId = accountId!!
        updateAnalyticsState()

        setOpenListener { isShown, item -> trackQuickActionShow(context, isShown, item) }
        val actionsFactory = SearchResultMailActionsFactory(fragmentManager, context)
        itemActionsFactory = actionsFactory
        setSelectionListener(createSelectionListener())

        // The listener is set before refresh so that any state refresh reports reaches this
        // adapter.
        foldersWatcher?.apply {
            setListener(this@ExternalSearchMailMessagesAdapter)
            refresh()
        }
        setViewTypeCreator(SearchViewTypeFactoryCreator())
    }

    private fun createSelectionListener(): CommonMailListAdapter.OnMailListItemSelectionListener {
        return object : CommonMailListAdapter.OnMailListItemSelectionListener {
            override fun onMessageClick(mailMessage: MailMessage, position: Int) {
                LOGGER.i("Message ${mailMessage.id} clicked")
                // A message with no remembered entry skips the search callback but still opens.
                pendingResults[mailMessage.id]?.let { clickListener.onMailLetterClick(it.first, it.second) }
                openMessage(mailMessage, position)
            }

            override fun onThreadClick(metaThread: MetaThread, position: Int) = Unit

            override fun onThreadRepresentationClick(representation: MailThreadRepresentation, position: Int) = Unit

            private fun openMessage(mailMessage: MailMessage, position: Int) {
                // NEW_TASK lets the activity start even when the context is not an Activity.
                val intent = HeaderInfoBuilder.fromMessage(mailMessage)
                    .getViewActivityIntent(context)
                    .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                context.startActivity(intent)
            }
        }
    }

    override fun bindSearchResult(searchResult: MailLetter, searchResultPosition: Int, viewHolder: MailHeaderViewHolder<*, MailMessage>) {
        LOGGER.d("Bind search result ${searchResult.id} with position $searchResultPosition")
        // The holder's previous message id is dropped first. For example, if a holder showing
        // message a is rebound to a letter that maps to b, only b remains, with its letter and
        // position.
        viewHolder.item?.apply { pendingResults.remove(id) }

        val mailMessage = toMailMessage(searchResult.mail, accountId)
        pendingResults[mailMessage.id] = searchResult to searchResultPosition
        // Any open swipe item is closed and the list is cleared, so the single message always sits
        // at adapter position 0. onBindViewHolder then binds that position into the given holder.
        closeOpenItem()
        clear()
        setMailItems(listOf(mailMessage), false)
        onBindViewHolder(viewHolder, 0)
    }

    override fun createSwipeToRightUseCase(
        dataManager: CommonDataManager,
        qaInfoProvider: QuickActionInfoProvider,
        actionsFactory: MailsActionsFactory
    ): QuickActionsSwipeToRightUseCase {
        return QaSwipeToRightUseCaseExternalSearch(dataManager, qaInfoProvider, actionsFactory)
    }

    override fun getStateProvider(): MailListStateProvider {
        return StubMailListStateProvider()
    }

    override fun onArchiveFoldersStateChanged(isAllArchiveSystem: Boolean) {
        // Swipe-right actions are enabled exactly when the watcher reports isAllArchiveSystem as
        // true.
        setSwipeRightEnabled(isAllArchiveSystem)
    }

    override fun createMailViewHolder(viewGroup: ViewGroup): MailHeaderViewHolder<*, MailMessage> {
        // The holder is created with the view type index registered for MailMessage, then cast to
        // a mail header holder.
        return onCreateViewHolder(viewGroup, findViewTypeIndex(MailMessage::class.java)) as MailHeaderViewHolder<*, MailMessage>
    }

    override fun initViewTypes(creator: ViewTypeFactoryCreator) {
        super.initViewTypes(creator)
        // Maps the MailMessage index to the view type resolved from its factory entry, in addition
        // to what the parent registers.
        registerViewType(
            findViewTypeIndex(MailMessage::class.java),
            resolveViewType(getFactoryEntry(MailMessage::class.java).factory)
        )
    }
}
