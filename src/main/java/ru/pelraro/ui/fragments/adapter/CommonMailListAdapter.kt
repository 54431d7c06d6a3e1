/*
 * Adapts a mixed mail list of messages, thread representations and meta threads to row views,
 * choosing a view-type factory by each item's runtime class. initViewTypes registers one
 * FactoryEntry per item class, and view type ids pack that entry's baseIndex with the list mode so
 * createHolderView can find the factory again. Clicks from rows go through the companion helpers:
 * in selection mode they toggle state in stateList and notify the selection listener, otherwise
 * they open the item through OnMailListItemSelectionListener. Swipe actions come from quick-action
 * use cases for mail items and are built locally for meta threads.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemUniqueIdVisitor
import ru.pelraro.logic.content.MailListItemVisitor
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.impl.ActionBuilderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ActionHolder
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ActionsAdapterImpl
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.QuickActionsRecycler
import ru.pelraro.ui.quickactions.QuickActionInfoFactory
import ru.pelraro.ui.quickactions.QuickActionInfoProvider
import ru.pelraro.ui.quickactions.QuickActionOptionProvider
import ru.pelraro.ui.quickactions.QuickActionsSwipeToLeftUseCase
import ru.pelraro.ui.quickactions.QuickActionsSwipeToRightUseCase
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions
import ru.pelraro.util.log.Log
import ru.pelraro.util.sound.SoundService
import ru.pelraro.util.sound.Sounds

open class CommonMailListAdapter
@JvmOverloads constructor(
    context: Context,
    errorDelegate: AccessibilityErrorDelegate?,
    listener: OnMailItemSelectedListener?,
    metaThreadActionListener: MetaThreadActionListener,
    presenterFactory: PresenterFactory,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
    goToActionInMailsListHandler: GoToActionInMailsListHandler?,
    goToActionAnalyticTracker: GoToActionAnalyticTracker?,
    mailsListAnalytics: MailsListAnalytics? = null,
    defaultViewTypeFactoryCreator: ViewTypeFactoryCreator = CommonViewTypeFactoryCreator()
) : BaseMailMessagesAdapter<MailItemViewHolderViews>(
    context,
    AccessCallBackHolder(errorDelegate, null),
    listener,
    presenterFactory,
    paymentPlatesPresenterFactory,
    goToActionInMailsListHandler,
    goToActionAnalyticTracker
), StateManager {
    companion object {
        private val log = Log.getLog(CommonMailListAdapter::class.java)

        /**
         * Helpers take the adapter explicitly so row views and listener lambdas can reach its
         * private selection methods through one static entry point.
         */
        @JvmStatic
        fun onAvatarClick(adapter: CommonMailListAdapter, view: View) {
            adapter.onItemSelectionChanged(view, OnMailItemSelectedListener.SelectionChangedReason.AVATAR_CLICK)
        }

        @JvmStatic
        fun onAvatarLongClick(adapter: CommonMailListAdapter, view: View): Boolean {
            adapter.onItemSelectionChanged(view, OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK)
            return true
        }

        @JvmStatic
        fun onHeaderLongClick(adapter: CommonMailListAdapter,
                                          holder: MailHeaderViewHolder<MailItemViewHolderViews, *>
        ) {
            adapter.onItemActionStarted()
            adapter.onHolderSelectionChanged(holder, OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK)
            SoundService.getInstance(adapter.context).play(Sounds.selectSound())
            holder.selected = true
        }

        @JvmStatic
        fun onHeaderClick(adapter: CommonMailListAdapter,
                                      analytics: MailsListAnalytics?,
                                      holder: MailHeaderViewHolder<MailItemViewHolderViews, *>
        ) {
            if (adapter.canSelect()) {
                holder.selected = adapter.stateList.selectedCount > 0
                adapter.onHolderSelectionChanged(holder, OnMailItemSelectedListener.SelectionChangedReason.ITEM_CLICK)
                SoundService.getInstance(adapter.context).play(Sounds.selectSound())
                if (!holder.selected) {
                    holder.selected = adapter.stateList.selectedCount > 0
                }
            } else {
                // The open path starts the message-open performance trace before dispatching, so
                // the trace covers the listener's work.
                adapter.onItemActionStarted()
                PerformanceMonitor.from(adapter.context)
                    .getMessageOpenTrace()
                    .start()
                adapter.dispatchItemClick(holder)
                analytics?.dispatchHolderBound(holder)
            }
        }

        @JvmStatic
        fun onToggleReadClick(adapter: CommonMailListAdapter, thread: MetaThread, view: View) {
            adapter.metaThreadListener.onMarkAction(thread)
        }

        @JvmStatic
        fun onRemoveClick(adapter: CommonMailListAdapter, thread: MetaThread, view: View) {
            adapter.metaThreadListener.onDeleteAction(thread)
        }
    }

    // Receives plain (non-selecting) clicks, with one callback per supported item class and the
    // holder's relative position.
    interface OnMailListItemSelectionListener {
        fun onMessageClick(mailMessage: MailMessage, position: Int)
        fun onThreadRepresentationClick(representation: MailThreadRepresentation, position: Int)
        fun onThreadClick(metaThread: MetaThread, position: Int)
    }

    private val metaThreadListener: MetaThreadActionListener = metaThreadActionListener
    private val viewTypeFactoryCreator: ViewTypeFactoryCreator = defaultViewTypeFactoryCreator
    // Shared by checkAccess through actionBuilder and by both swipe use cases.
    private val dataManager = CommonDataManager.getInstance(context)
    private val actionBuilder: ActionBuilderImpl<*> = ActionBuilderImpl<ActionBuilderImpl<*>>(context, dataManager)
    // Keyed by exact runtime class, so lookups succeed only for the three classes registered in
    // initViewTypes; a subclass of one of them is not matched.
    private val factoryEntries: MutableMap<Class<*>, FactoryEntry> = HashMap()
    // Maps baseIndex back to its entry; createHolderView uses it to turn a packed view type into a
    // factory.
    private val factoryEntriesByViewType: SparseArray<FactoryEntry> = SparseArray()
    private val uniqueIdVisitor: MailListItemVisitor<Long> = MailListItemUniqueIdVisitor()
    private val quickActionInfoProvider: QuickActionInfoProvider = QuickActionInfoFactory(context).create()
    private val quickActionOptionProvider = QuickActionOptionProvider(context)
    // Despite the name, this listener handles ordinary header clicks and carries the optional
    // analytics to onHeaderClick.
    private val analyticsItemClickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>> =
        ItemClickListener { holder -> onHeaderClick(this, mailsListAnalytics, holder) }
    // This listener routes to onHeaderLongClick, i.e. the long-press selection path.
    private val itemClickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>> =
        ItemClickListener { holder -> onHeaderLongClick(this, holder) }
    private val avatarClickListener: View.OnClickListener = View.OnClickListener { v -> onAvatarClick(this, v) }
    private val longClickListener: View.OnLongClickListener = View.OnLongClickListener { v -> onAvatarLongClick(this, v) }
    private var itemSelectionListener: OnMailListItemSelectionListener? = null

    override fun createSnippetViewType(position: Int): ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> {
        return getViewTypeFactory(position).createSnippetNotAvatarViewType() as ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>>
    }

    override fun createHeaderMatcher(headerInfo: HeaderInfo): Matcher<MailListItem<*>> {
        return CommonMatcher(headerInfo)
    }

    override fun createDefaultViewType(position: Int): ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> {
        return getViewTypeFactory(position).createSimpleViewType() as ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>>
    }

    // Inverse of findViewTypeIndex: for listMode 1 and baseIndex 2 the view type is 1 + 2*4 = 9,
    // and (9 - 1) / 4 gives back 2.
    override fun createHolderView(convertView: ViewGroup, viewType: Int): MailItemViewHolderViews? {
        // View types are laid out in blocks of four per factory, shifted by the list mode
        return factoryEntriesByViewType.get((viewType - listMode) / 4).factory.createViewHolder(convertView)
    }

    override fun getBaseViewType(position: Int): Int {
        return findViewTypeIndex(getItemAt(position).javaClass)
    }

    // Only MailItem instances can be selected; other list entries are skipped by selection.
    override fun isItemSelectable(item: MailListItem<*>): Boolean {
        return item is MailItem<*>
    }

    override fun changeSelection(message: MailListItem<*>, selected: Boolean, notifyChange: Boolean, reason: OnMailItemSelectedListener.SelectionChangedReason) {
        // The fourth argument is fixed to false here; setThreadSelected reaches this with
        // notifyChange set to true.
        updateItemSelection(message, selected, notifyChange, false, reason)
    }

    // Open so subclasses can supply a different right-swipe use case; buildSwipeToRightActions
    // creates a fresh one on every call.
    open fun createSwipeToRightUseCase(
        dataManager: CommonDataManager,
        qaInfoProvider: QuickActionInfoProvider,
        actionsFactory: MailsActionsFactory
    ): QuickActionsSwipeToRightUseCase {
        return QuickActionsSwipeToRightUseCase(dataManager, qaInfoProvider, actionsFactory)
    }

    override fun isIdSelected(id: String): Boolean {
        return stateList.isSelected(id)
    }

    override fun isHeaderItem(header: MailListItem<*>): Boolean {
        // Messages count as headers only if the folder access check passes; every other item type
        // is always a header.
        return if (header is MailMessage) checkAccess(header) else true
    }

    // If no factories are registered yet, it logs a warning with a fresh exception for its stack
    // trace and initializes them with the default creator, so a call before initViewTypes still
    // succeeds. An unregistered class throws. The result is listMode plus four slots per factory,
    // e.g. listMode 0 and baseIndex 1 give 4.
    fun findViewTypeIndex(itemClazz: Class<*>): Int {
        if (factoryEntries.isEmpty()) {
            log.w("View type factories are not initialized", IllegalStateException())
            initViewTypes(viewTypeFactoryCreator)
        }
        val entry = factoryEntries[itemClazz] ?: throw RuntimeException("Cannot find view type factory for class $itemClazz")
        return listMode + entry.baseIndex * 4
    }

    fun getFactoryEntry(clazz: Class<*>): FactoryEntry {
        return factoryEntries[clazz] ?: throw RuntimeException("Cannot find view type factory for class $clazz")
    }

    override fun isItemSelected(message: MailListItem<*>): Boolean {
        // Selection is answered by the header matcher built from createHeaderMatcher, not by
        // stateList.
        return headerMatcher.matches(message)
    }

    // Open so subclasses can supply another state provider; initViewTypes passes its result to the
    // message and thread-representation factories.
    open fun getStateProvider(): MailListStateProvider {
        return this
    }

    // The id comes from the item through uniqueIdVisitor. If the position is out of range, the
    // failure is reported through Assertions with the position, item count and context, and the id
    // of the item at index 0 is returned instead.
    override fun getItemId(position: Int): Long {
        return try {
            getItemAt(position).acceptVisitor(uniqueIdVisitor)
        } catch (e: IndexOutOfBoundsException) {
            val applicationContext = context.applicationContext
            Assertions.createFor(applicationContext, "CommonMailListAdapterIndexOutOfBounds")
                .fail("IndexOutOfBoundsException while getting item id",
                    Descriptions.combine(
                        Descriptions.text("position: $position"),
                        Descriptions.text("Item count: $itemCount"),
                        Descriptions.fromContext(applicationContext)))
            getItemAt(0).acceptVisitor(uniqueIdVisitor)
        }
    }

    override fun isIdChecked(id: String): Boolean {
        // True when stateList holds no entry for the id.
        return stateList[id] == null
    }

    override fun isReadOnly(): Boolean {
        return true
    }

    open fun buildSwipeToLeftActions(message: MailItem<*>): List<ActionHolder> {
        // A new left-swipe use case is built per call from the shared data manager and info
        // provider.
        return QuickActionsSwipeToLeftUseCase(dataManager, quickActionInfoProvider, itemActionsFactory).buildActions(message)
    }

    open fun buildSwipeToRightActions(message: MailItem<*>): List<ActionHolder> {
        // Right-swipe actions depend on the user's quick-action option, loaded from
        // quickActionOptionProvider on each call.
        return createSwipeToRightUseCase(dataManager, quickActionInfoProvider, itemActionsFactory).getQuickActions(quickActionOptionProvider.loadOption(), message)
    }

    override fun createActionsAdapter(position: Int, recycler: QuickActionsRecycler?): ActionsAdapter {
        // Left swipe gives quick actions for mail items, locally built actions for meta threads,
        // and an empty adapter for anything else.
        return when (val item = getItemAt(position)) {
            is MailItem<*> -> ActionsAdapterImpl(buildSwipeToLeftActions(item), recycler)
            is MetaThread -> ActionsAdapterImpl(buildThreadActions(item), recycler)
            else -> ActionsAdapterImpl(emptyList(), recycler)
        }
    }

    override fun createDefaultActionsAdapter(position: Int, recycler: QuickActionsRecycler?): ActionsAdapter {
        // Only mail items get right-swipe actions; every other item gets an empty adapter.
        return when (val item = getItemAt(position)) {
            is MailItem<*> -> ActionsAdapterImpl(buildSwipeToRightActions(item), recycler)
            else -> ActionsAdapterImpl(emptyList(), recycler)
        }
    }

    // Remove is added unless the folder is the to-myself folder, and is disabled when the folder
    // lacks the REMOVE grant; read-toggle is added only for unread threads. For example, an unread
    // thread in a folder without REMOVE yields two actions with delete disabled.
    private fun buildThreadActions(metaThread: MetaThread): MutableList<ActionHolder> {
        val actions: MutableList<ActionHolder> = arrayListOf()
        if (!ContextualMailBoxFolder.isToMyself(metaThread.folderId)) {
            actions.add(buildRemoveAction(metaThread, isFolderGranted(metaThread.folderId, GrantsEnum.REMOVE)))
        }
        if (metaThread.isUnread) {
            actions.add(buildReadToggleAction(metaThread))
        }
        return actions
    }

    // The click is forwarded to metaThreadListener.onMarkAction for this thread.
    private fun buildReadToggleAction(metaThread: MetaThread): ActionHolder {
        return ActionHolder(quickActionInfoProvider.getReadInfo(),
            View.OnClickListener { view -> onToggleReadClick(this, metaThread, view) })
    }

    private fun buildRemoveAction(metaThread: MetaThread, isActionEnabled: Boolean): ActionHolder {
        return ActionHolder(quickActionInfoProvider.getDeleteInfo(),
            isActionEnabled,
            View.OnClickListener { view -> onRemoveClick(this, metaThread, view) })
    }

    // Each FactoryEntry.create call takes the next value from a counter shared by all adapters, so
    // a second call or a second adapter gets higher base indices (e.g. 3, 4, 5 after 0, 1, 2).
    // factoryEntries is cleared first; factoryEntriesByViewType is only added to.
    override fun initViewTypes(creator: ViewTypeFactoryCreator) {
        factoryEntries.clear()
        val marsriaViewFactory = FactoryEntry.create(creator.createMailMessageViewTypeFactory(
            context,
            accessCallBackHolder,
            presenterFactory,
            platesPresenterFactory,
            getStateProvider(),
            avatarClickListener,
            longClickListener,
            analyticsItemClickListener,
            itemClickListener,
            goToActionHandler,
            goToActionTracker))

        val outlookViewFactory = FactoryEntry.create(creator.createThreadRepresentationViewTypeFactory(
            context,
            presenterFactory,
            platesPresenterFactory,
            getStateProvider(),
            avatarClickListener,
            longClickListener,
            analyticsItemClickListener,
            itemClickListener,
            goToActionHandler,
            goToActionTracker))

        // The meta-thread factory receives this adapter twice, plus the meta-thread listener used
        // for thread actions.
        val metaThreadFactory = FactoryEntry.create(creator.createMetaThreadViewTypeFactory(context, this, metaThreadListener, this))

        // These class keys are what findViewTypeIndex and getFactoryEntry look up by
        // getItemAt(position).javaClass.
        factoryEntries[MailMessage::class.java] = marsriaViewFactory
        factoryEntries[MailThreadRepresentation::class.java] = outlookViewFactory
        factoryEntries[MetaThread::class.java] = metaThreadFactory
        factoryEntriesByViewType.put(marsriaViewFactory.baseIndex, marsriaViewFactory)
        factoryEntriesByViewType.put(outlookViewFactory.baseIndex, outlookViewFactory)
        factoryEntriesByViewType.put(metaThreadFactory.baseIndex, metaThreadFactory)
    }

    fun setSelectionListener(selectionListener: OnMailListItemSelectionListener?) {
        this.itemSelectionListener = selectionListener
    }

    override fun setThreadSelected(metaThread: MetaThread, selected: Boolean, reason: OnMailItemSelectedListener.SelectionChangedReason) {
        changeSelection(metaThread, selected, true, reason)
    }

    override fun createAvatarSnippetViewType(position: Int): ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> {
        return getViewTypeFactory(position).createAvatarSnippetViewType() as ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>>
    }

    override fun createAvatarViewType(position: Int): ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> {
        return getViewTypeFactory(position).createAvatarNotSnippetViewType() as ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>>
    }

    private fun findFactoryEntry(position: Int): FactoryEntry {
        return getFactoryEntry(getItemAt(position).javaClass)
    }

    private fun getViewTypeFactory(position: Int): ViewTypeFactory {
        return findFactoryEntry(position).factory
    }

    // The check is configured on the shared actionBuilder, and an AccessibilityException thrown by
    // performChecks is turned into false rather than propagated.
    private fun checkAccess(header: MailItem<*>): Boolean {
        return try {
            actionBuilder.withPendingAccessCheck(header.folderId)
            actionBuilder.withoutAuthorizedAccessCheck()
            actionBuilder.performChecks()
            true
        } catch (e: AccessibilityException) {
            false
        }
    }

    private fun isFolderGranted(folderId: Long, grantsEnum: GrantsEnum): Boolean {
        return FolderGrantsManager.hasGrant(folderId, grantsEnum)
    }

    private fun dispatchItemClick(holder: MailHeaderViewHolder<*, *>) {
        // With no selection listener registered, plain clicks do nothing.
        val selectionListener = itemSelectionListener ?: return

        when (val item = holder.getItem()) {
            is MailMessage -> selectionListener.onMessageClick(item, holder.getRelativePosition())
            is MailThreadRepresentation -> selectionListener.onThreadRepresentationClick(item, holder.getRelativePosition())
            is MetaThread -> selectionListener.onThreadClick(item, holder.getRelativePosition())
        }
    }

    // The view's tag holds the list item, and its R.id.mail_list tag holds another view whose
    // R.id.mail_list tag is the adapter position to refresh. The new state is the inverse of the
    // current one in stateList, and the listener gets the selected counts before and after the
    // change.
    private fun onItemSelectionChanged(v: View, reason: OnMailItemSelectedListener.SelectionChangedReason) {
        val mailListItem = v.tag as MailListItem<*>
        val wasSelectedCount = stateList.selectedCount
        val newState = !stateList.isSelected(mailListItem.id.toString())
        setItemSelected(mailListItem, newState, false, reason)
        val nowSelectedCount = stateList.selectedCount
        SoundService.getInstance(context).play(Sounds.selectSound())
        selectionListener?.onSelectionChanged(wasSelectedCount, nowSelectedCount, reason, true)
        notifyItemChanged(((v.getTag(R.id.mail_list) as View).getTag(R.id.mail_list) as Int))
    }

    // Same toggle as onItemSelectionChanged but driven by the holder, which supplies the item and
    // position; no sound plays here because the click helpers play it.
    private fun onHolderSelectionChanged(holder: MailHeaderViewHolder<MailItemViewHolderViews, *>, reason: OnMailItemSelectedListener.SelectionChangedReason) {
        val wasSelectedCount = getSelectedCount()
        val newState = !stateList.isSelected(holder.item.id.toString())
        setItemSelected(holder.item, newState, false, reason)
        val nowSelectedCount = getSelectedCount()
        selectionListener?.onSelectionChanged(wasSelectedCount, nowSelectedCount, reason, true)
        notifyItemChanged(holder.adapterPosition)
    }

    // Pairs a view-type factory with its baseIndex, the block number used when packing view type
    // ids.
    class FactoryEntry private constructor(val baseIndex: Int, val factory: ViewTypeFactory) {
        companion object {
            /**
             * Lives in the companion, so it is shared by every FactoryEntry and is never reset.
             */
            private var nextBaseIndex = 0

            fun create(factory: ViewTypeFactory): FactoryEntry {
                return FactoryEntry(nextBaseIndex++, factory)
            }
        }
    }
}
