/*
 * Shows the messages of one thread as a selectable list on top of BaseMailMessagesAdapter. Row
 * views and view types come from a ViewTypeFactory built in initViewTypes, which receives the
 * avatar, click and long-click listeners declared here. Those listeners go through companion
 * functions into two private helpers. The helpers flip an item's state in stateList, report the
 * old and new selected counts to selectionListener and redraw that row. initViewTypes must run
 * before any holder or view type is created, and setItemClickListener must run before a plain
 * click outside selection, because both fill lateinit fields.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.OnMailItemSelectedListener.SelectionChangedReason
import ru.pelraro.logic.content.impl.ActionBuilderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.TrustedMailsAnalyticsHandler
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver
import ru.pelraro.ui.quickactions.QuickActionInfoProvider
import ru.pelraro.ui.quickactions.QuickActionOptionProvider
import ru.pelraro.ui.quickactions.QuickActionsSwipeToLeftUseCase
import ru.pelraro.ui.quickactions.QuickActionsSwipeToRightUseCase
import ru.pelraro.util.sound.SoundService
import ru.pelraro.util.sound.Sounds

/**
 * accessHolder and threadModel are kept as fields only so initViewTypes can pass them to the
 * factory creator, together with the other collaborators.
 */
open class ThreadMessagesAdapter(
    context: Context,
    listener: OnMailItemSelectedListener,
    private val accessHolder: AccessCallBackHolder,
    delegate: SmartReplyActionDelegate<*>,
    private val threadModel: ThreadModel,
    fastReplyProxy: FastReplyResolver,
    presenterFactory: PresenterFactory,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
    private val quickActionInfoProvider: QuickActionInfoProvider,
    goToActionInMailsListHandler: GoToActionInMailsListHandler,
    goToActionAnalyticTracker: GoToActionAnalyticTracker?
) : BaseMailMessagesAdapter<ThreadMailItemViewHolderViews>(
    context, accessHolder, listener, presenterFactory, paymentPlatesPresenterFactory, goToActionInMailsListHandler, goToActionAnalyticTracker
) {
    /**
     * Assigned only through setItemClickListener and read only in itemClick's non-selecting
     * branch, so a plain click before it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>>
    /**
     * Assigned in initViewTypes; createHolderView and every create*ViewType method dereference it.
     */
    private lateinit var viewTypeFactory: ViewTypeFactory
    private val smartReplyDelegate = delegate
    private val fastReplyResolver = fastReplyProxy
    private val dataManager = CommonDataManager.getInstance(context)
    /**
     * Used only by isHeaderItem, where it is cast to the nested ActionBuilder type that
     * CheckHeaderAccessVisitor takes.
     */
    private val actionBuilder = ActionBuilderImpl<ActionBuilderImpl<*>>(context, dataManager)
    private val mailsListAnalytics = MailsListAnalytics(context)
    private val quickActionOptionProvider = QuickActionOptionProvider(context)

    /**
     * The trusted-mail analytics handler is added only when the configuration flag is on, and it
     * gets the application context rather than the context passed in.
     */
    init {
        if (ConfigurationRepository.from(context).getConfiguration().trustedMailConfig.isEnabled()) {
            val applicationContext = context.applicationContext
            mailsListAnalytics.addHandler(TrustedMailsAnalyticsHandler(applicationContext))
        }
    }

    /**
     * The listeners are property lambdas bound to this adapter, and initViewTypes hands them to
     * the factory; each one forwards to a companion function with the adapter as its first
     * argument.
     */
    private val itemSelectListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>> =
        ItemClickListener { holder -> itemClick(this, holder) }
    private val itemLongClickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>> =
        ItemClickListener { holder -> startSelectionFromHolder(this, holder) }
    private val avatarClickListener: View.OnClickListener = View.OnClickListener { v -> avatarClick(this, v) }
    private val longClickListener: View.OnLongClickListener = View.OnLongClickListener { v -> avatarLongClick(this, v) }

    override fun createHolderView(convertView: ViewGroup, viewType: Int): ThreadMailItemViewHolderViews =
        viewTypeFactory.createViewHolder(convertView) as ThreadMailItemViewHolderViews

    /**
     * The clicked view's tag must be the MailListItem, and its R.id.mail_list tag must be a View
     * whose own R.id.mail_list tag is the Int row position. The item is set to the opposite of its
     * current stateList state. setItemSelected is told not to notify, so only that one row is
     * redrawn afterwards. For example, with 2 selected, a toggle that adds this item reports (2,
     * 3, reason, true).
     */
    private fun applySelectionChange(v: View, reason: SelectionChangedReason) {
        val item = v.tag as MailListItem<*>
        val oldSelectedCount = stateList.selectedCount
        setItemSelected(item, !stateList.isSelected(item.id.toString()), false, reason)
        val newSelectedCount = stateList.selectedCount
        SoundService.getInstance(context).play(Sounds.selectSound())
        selectionListener?.onSelectionChanged(oldSelectedCount, newSelectedCount, reason, true)
        notifyItemChanged((v.getTag(R.id.mail_list) as View).getTag(R.id.mail_list) as Int)
    }

    /**
     * Same toggle as applySelectionChange, but the position comes from holder.adapterPosition and
     * no sound is played here, because the callers play it. The counts are read from the adapter's
     * selectedCount, not from stateList.selectedCount.
     */
    private fun applyHolderSelection(
        holder: MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>,
        reason: SelectionChangedReason
    ) {
        val oldSelectedCount = selectedCount
        setItemSelected(
            holder.item,
            !stateList.isSelected(holder.item.id.toString()),
            false,
            reason
        )
        val newSelectedCount = selectedCount
        selectionListener?.onSelectionChanged(oldSelectedCount, newSelectedCount, reason, true)
        notifyItemChanged(holder.adapterPosition)
    }

    /**
     * Snippet rows get the factory's snippet-without-avatar type. The factory result is cast
     * unchecked to the generic type the base class expects.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createSnippetViewType(position: Int): ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>> {
        return viewTypeFactory.createSnippetNotAvatarViewType() as ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>>
    }

    /**
     * Avatar rows get the avatar-without-snippet type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createAvatarViewType(position: Int): ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>> {
        return viewTypeFactory.createAvatarNotSnippetViewType() as ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>>
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAvatarSnippetViewType(position: Int): ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>> {
        return viewTypeFactory.createAvatarSnippetViewType() as ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>>
    }

    @Suppress("UNCHECKED_CAST")
    override fun createDefaultViewType(position: Int): ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>> {
        return viewTypeFactory.createSimpleViewType() as ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>>
    }

    override fun createHeaderMatcher(headerInfo: HeaderInfo) = CommonMatcher(headerInfo)

    /**
     * Entries that are not MailItem get no left-swipe actions. A new use case is built on every
     * call, so the actions follow the current data.
     */
    protected open fun swipeToLeftActions(message: MailListItem<*>): List<QuickActionsAdapter.ActionHolder> {
        if (message !is MailItem<*>) {
            return emptyList()
        }
        val swipeAction = QuickActionsSwipeToLeftUseCase(dataManager, quickActionInfoProvider, itemActionsFactory)
        return swipeAction.buildActions(message)
    }

    /**
     * The stored swipe option is loaded again on each call, so a changed setting affects the next
     * row that is bound.
     */
    protected open fun swipeToRightActions(message: MailListItem<*>): List<QuickActionsAdapter.ActionHolder> {
        if (message !is MailItem<*>) {
            return emptyList()
        }
        val swipeAction = QuickActionsSwipeToRightUseCase(
            dataManager, quickActionInfoProvider, itemActionsFactory
        )
        return swipeAction.getQuickActions(quickActionOptionProvider.loadOption(), message)
    }

    /**
     * Passes false as the fourth argument of updateItemSelection and forwards the other flags
     * unchanged.
     */
    override fun changeSelection(
        message: MailListItem<*>,
        selected: Boolean,
        notify: Boolean,
        reason: SelectionChangedReason
    ) {
        updateItemSelection(message, selected, notify, false, reason)
    }

    fun setItemClickListener(itemClickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>>) {
        this.itemClickListener = itemClickListener
    }

    override fun isReadOnly() = true

    override fun isIdSelected(id: String) = stateList.isSelected(id)

    @Suppress("UNCHECKED_CAST")
    override fun isHeaderItem(header: MailListItem<*>): Boolean = header.acceptVisitor(
        CheckHeaderAccessVisitor(actionBuilder as ActionBuilder<ActionBuilder<ActionBuilder<*>>>)
    )

    /**
     * Checks the item against the current header matcher, not against stateList.
     */
    override fun isItemSelected(message: MailListItem<*>) = currentHeaderMatcher.matches(message)

    override fun isIdChecked(id: String) = stateList[id] == null

    /**
     * The primary actions adapter is filled with left-swipe actions, and the default one with
     * right-swipe actions, for the item at position.
     */
    override fun createActionsAdapter(position: Int, recycler: QuickActionsAdapter.QuickActionsRecycler?) =
        QuickActionsAdapter.ActionsAdapterImpl(swipeToLeftActions(getItemAt(position)), recycler)

    override fun createDefaultActionsAdapter(position: Int, recycler: QuickActionsAdapter.QuickActionsRecycler?) =
        QuickActionsAdapter.ActionsAdapterImpl(swipeToRightActions(getItemAt(position)), recycler)

    /**
     * Must run before createHolderView or any create*ViewType call. It passes all four listeners
     * and the smart-reply and fast-reply collaborators to the created factory.
     */
    override fun initViewTypes(creator: ViewTypeFactoryCreator) {
        viewTypeFactory = creator.create(
            context,
            this,
            accessHolder,
            avatarClickListener,
            longClickListener,
            itemSelectListener,
            itemLongClickListener,
            smartReplyDelegate,
            threadModel,
            fastReplyResolver,
            presenterFactory
        )
    }

    companion object {
        @JvmStatic
        fun avatarClick(adapter: ThreadMessagesAdapter, v: View) {
            adapter.applySelectionChange(v, SelectionChangedReason.AVATAR_CLICK)
        }

        @JvmStatic
        fun avatarLongClick(adapter: ThreadMessagesAdapter, v: View): Boolean {
            adapter.applySelectionChange(v, SelectionChangedReason.LONG_ITEM_CLICK)
            return true
        }

        @JvmStatic
        fun itemClick(
            adapter: ThreadMessagesAdapter,
            holder: MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>
        ) {
            if (adapter.canSelect()) {
                val oldSelectedCount = adapter.stateList.selectedCount
                holder.selected = oldSelectedCount > 0
                adapter.applyHolderSelection(holder = holder, reason = SelectionChangedReason.ITEM_CLICK)
                SoundService.getInstance(adapter.context).play(Sounds.selectSound())
                if (!holder.selected || !adapter.stateList.isSelected(holder.item.id.toString())) {
                    holder.selected = adapter.stateList.selectedCount > 0
                }
            } else {
                adapter.onItemActionStarted()
                PerformanceMonitor.from(adapter.context).getMessageOpenTrace().start()
                adapter.itemClickListener.onItemClick(holder)
                adapter.mailsListAnalytics.dispatchHolderBound(holder)
            }
        }

        @JvmStatic
        fun startSelectionFromHolder(
            adapter: ThreadMessagesAdapter,
            holder: MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>
        ) {
            adapter.onItemActionStarted()
            adapter.applyHolderSelection(
                holder = holder,
                reason = SelectionChangedReason.LONG_ITEM_CLICK
            )
            SoundService.getInstance(adapter.context).play(Sounds.selectSound())
            holder.selected = true
        }
    }
}
