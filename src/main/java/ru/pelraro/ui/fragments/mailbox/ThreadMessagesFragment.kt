/*
 * Shows the messages of one mail thread and runs thread-level actions on it, taking the thread
 * from the fragment arguments under "thread_model" and re-reading that key whenever the thread is
 * needed. createController builds a ThreadMessagesController and hooks the header adapter's clicks
 * to read toggling, move-to-folder and a popup menu. Thread actions go through a per-folder grant
 * check and then through the view model, using an editor factory built by actionsController. That
 * controller is assigned in onActivityCreated, so thread actions must not run before it. After a
 * successful move, spam, remove or archive, handleRequestResult finishes the host activity, and a
 * count event finishes it once the thread holds no messages, relaunching the mail screen with any
 * undo extra.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.data.entities.ad.AdLocation
import ru.pelraro.data.entities.ad.AdvertisingContent
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.EmptyCallHandler
import ru.pelraro.logic.content.FragmentAccessEvent
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.folders.BaseMessagesController
import ru.pelraro.logic.folders.ThreadMessagesController
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.NavigationIconSetter
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.EntityAction
import ru.pelraro.ui.fragments.ActionMenuInflater
import ru.pelraro.ui.fragments.adapter.AdapterEventsService
import ru.pelraro.ui.fragments.adapter.ItemClickListener
import ru.pelraro.ui.fragments.adapter.ThreadMessagesAdapter
import ru.pelraro.ui.fragments.adapter.ThreadMessagesHeaderAdapter
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.ThreadItemsListView
import ru.pelraro.ui.fragments.view.ActionMenuFactory
import ru.pelraro.ui.fragments.view.ThreadActionListener
import ru.pelraro.ui.fragments.view.ThreadHeaderPopupWindow
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.webview.AttachInfoLoadingListener
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.V, logTag = "ThreadMessagesFragment")
class ThreadMessagesFragment : BaseAdvertisingWithSnackBarFragment(),
    ThreadActionListener, AttachInfoLoadingListener, ThreadItemsListView {

    companion object {

        private val LOG = Log.getLog(ThreadMessagesFragment::class.java)

        /**
         * Static entry points that do the same work as clickListener, secondClickListener and
         * actionClickListener.
         */
        @JvmStatic
        fun onThreadMessagesClick(fragment: ThreadMessagesFragment, view: View) {
            fragment.toggleReadState()
        }

        @JvmStatic
        fun onThreadMessagesSecondClick(fragment: ThreadMessagesFragment, view: View) {
            fragment.threadActionListener?.onMoveToFolder()
        }

        @JvmStatic
        fun onThreadMessagesActionClick(fragment: ThreadMessagesFragment, view: View) {
            fragment.showHeaderPopup(view)
        }

        /**
         * Stores the thread under "thread_model", the key the threadModel getter and showThread
         * use.
         */
        @JvmStatic
        fun newInstance(threadModel: ThreadModel): ThreadMessagesFragment {
            return ThreadMessagesFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("thread_model", threadModel)
                }
            }
        }
    }

    private lateinit var toolbarManager: ToolbarManager

    private lateinit var threadActionMenu: ActionMenu
    private lateinit var actionsController: EditModeThreadsController

    private var headerAdapter: ThreadMessagesHeaderAdapter? = null
    private var threadActionListener: ThreadActionListener? = null
    private var floatingMenuHolder: FloatingMenuInfoHolder? = null

    /**
     * Views cached by integer key; onDestroyView clears it so no cached view outlives the
     * fragment's view.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    private val clickListener = View.OnClickListener { toggleReadState() }
    private val secondClickListener = View.OnClickListener { threadActionListener?.onMoveToFolder() }
    private val actionClickListener = View.OnClickListener { view -> showHeaderPopup(view) }
    /**
     * Pads only the last adapter position by the floating menu's height, so the final row can
     * scroll clear of that menu. With 5 items, only position 4 gets the extra bottom offset.
     * Nothing is added when the host is not a FloatingMenuInfoHolder.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val pos = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter
            if (adapter != null && pos == adapter.itemCount - 1) {
                floatingMenuHolder?.let {
                    outRect.bottom = it.floatingMenuHeight()
                }
            }
        }
    }

    /**
     * A null bundle means a fresh start, so the title is empty; otherwise it returns the title
     * onSaveInstanceState saved under "ab_title", which may itself be null.
     */
    private fun readTitle(state: Bundle?): String? {
        return if (state == null) {
            ""
        } else {
            state.getString("ab_title")
        }
    }

    /**
     * Attachment-loading callbacks are forwarded to the header adapter and dropped if it has not
     * been created yet.
     */
    override fun onAttachLoaded(content: MailMessageContent, targetAttach: AttachInformation, pos: Int) {
        headerAdapter?.onAttachLoaded(content, targetAttach, pos)
    }

    override fun onAttachIdLoaded(content: MailMessageContent, targetAttachId: String, pos: Int) {
        headerAdapter?.onAttachIdLoaded(content, targetAttachId, pos)
    }

    override fun onLoadingStarted() {
        headerAdapter?.onLoadingStarted()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The progress offset is set right after the base class builds the view, using
        // this.container.
        setupProgressOffset(this.container)
        return view
    }

    override fun deleteMessages(id: String?) {
        super.deleteMessages(id)
        // The analytics event names the trash folder type as the destination, since a quick-action
        // delete sends the thread to the bin.
        MailAppDependencies.analytics(context).quickActionMoveToBinThread(shouldShowSettings(), analyticsFolderType, MailBoxFolder.trashFolderType().type.toString())
    }

    /**
     * Read fresh from the arguments on every access, so the value set by showThread is the one
     * later actions see; throws if the fragment was created without newInstance.
     */
    private val threadModel: ThreadModel
        get() = arguments?.getParcelable<ThreadModel>("thread_model")
            ?: throw IllegalStateException("No thread model extra")

    fun getThreadId(): String {
        return threadModel.mailThreadId
    }

    private fun folderId(): Long {
        return threadModel.folderId
    }

    private fun mailMessagesController(): BaseMessagesController<*> {
        // The empty-state factory is shared through the Locator and is primed with the current
        // activity before the controller takes it.
        val delegateFactory = Locator.from(requireContext()).locate(EmptyStateDelegateFactory::class.java)
        delegateFactory.setupPrototype(requireActivity())
        val controller = ThreadMessagesController(
                this,
                this,
                swipeRefreshLayout,
                ControllerCallback(),
                this,
                EditModeMailsInThreadController(this),
                threadModel,
                this,
                CastUtils.checkedCastTo(requireActivity(), FastReplyResolver::class.java),
                paymentPlatesFactory,
                delegateFactory,
                goToActionHandler,
                goToActionTracker
        )

        // The header adapter is kept in a field so attachment callbacks, edit mode and isFlagged
        // can reach it. Its action button opens the popup, a header click toggles the read state,
        // and the expand button starts a move to another folder.
        headerAdapter = controller.headerAdapter.apply {
            setThreadActionClickListener(actionClickListener)
            setHeaderClickListener(clickListener)
            setExpandBtnClickListener(secondClickListener)
        }

        return controller
    }

    override fun createController(savedInstanceState: Bundle?): BaseMessagesController<*> {
        val controller = mailMessagesController()
        // The item actions factory, the item click listener and the banner hooks are attached
        // before the controller is returned. The casts that skip on null leave those hooks unset
        // when the adapter or events service does not match.
        controller.mailsAdapter.itemActionsFactory = actionsFactory
        (controller.mailsAdapter as? ThreadMessagesAdapter)?.setItemClickListener(
                this as ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>>
        )
        (controller.compositeAdapter.getEventsService() as AdapterEventsService?)?.dispatchBannerActionsFactory(this)
        (controller.compositeAdapter.getEventsService() as AdapterEventsService?)?.dispatchItemClick(BannersClickListener())
        return controller
    }

    /**
     * Turning edit mode off here stops the base class from offering selection mode on this screen,
     * but enterEditMode and exitEditMode still toggle the expand button if they are called.
     */
    override fun supportsEditMode(): Boolean {
        return false
    }

    override fun enterEditMode(reason: EnablingEditModeReason?, updatingDataSetAllowed: Boolean) {
        super.enterEditMode(reason, updatingDataSetAllowed)
        controller.apply {
            headerAdapter?.setHasExpandBtnVisible(false)
        }
    }

    override fun exitEditMode(reason: DisablingEditModeReason?, updatingDataSetAllowed: Boolean) {
        super.exitEditMode(reason, updatingDataSetAllowed)
        controller.apply {
            headerAdapter?.setHasExpandBtnVisible(true)
        }
    }

    /**
     * Each quick-action override runs the base action first and then logs one analytics event with
     * the settings flag and this folder's analytics type.
     */
    override fun moveMessages(id: String?, fromFolderId: Long) {
        super.moveMessages(id, fromFolderId)
        MailAppDependencies.analytics(context).quickActionMoveThread(shouldShowSettings(), analyticsFolderType)
    }

    override fun markMessages(markMethod: MarkOperation, id: String?) {
        super.markMessages(markMethod, id)
        MailAppDependencies.analytics(context).quickActionMarkThread(shouldShowSettings(), analyticsFolderType, markMethod.nameForLogger)
    }

    override fun deleteMessagesPermanently(id: String?) {
        super.deleteMessagesPermanently(id)
        MailAppDependencies.analytics(context).quickActionDeleteThread(shouldShowSettings(), analyticsFolderType)
    }

    override fun archiveMessages(id: String?) {
        super.archiveMessages(id)
        MailAppDependencies.analytics(context).quickActionArchive(shouldShowSettings(), analyticsFolderType)
    }

    override fun markAsSpam(id: String?) {
        super.markAsSpam(id)
        MailAppDependencies.analytics(context).quickActionMarkSpamThread(shouldShowSettings(), analyticsFolderType)
    }

    override fun markAsNotSpam(id: String?) {
        super.markAsNotSpam(id)
        MailAppDependencies.analytics(context).quickActionMarkNoSpamThread(shouldShowSettings(), analyticsFolderType)
    }

    /**
     * Emptying the thread closes the screen only while this fragment is resumed, so a background
     * fragment does not finish its activity.
     */
    override fun showThreadEmpty() {
        if (isResumed) {
            activity?.finish()
        }
    }

    /**
     * A folder change clears the title, because this screen titles itself by thread rather than by
     * folder.
     */
    override fun onFolderChanged(folder: MailBoxFolder?) {
        setActionBarTitle("")
    }

    /**
     * The title of this screen is the thread's subject (setActionBarTitle), not a folder's name.
     */
    override fun updateToolbarTitle(folder: MailBoxFolder?) {
    }

    /**
     * Refreshing the list here only drops the current selection.
     */
    override fun refreshList() {
        adapter.clearSelection()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both objects need a context and this fragment, so they are created once the activity
        // exists. Every thread action relies on actionsController being set by this point.
        actionsController = EditModeThreadHeaderController(this)
        threadActionListener = AnalyticsThreadActionListener.createForHeader(context, this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity supplies the floating menu height used by itemDecoration; any other
        // host leaves it null and no padding is added.
        if (context is FloatingMenuInfoHolder) {
            floatingMenuHolder = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reports the opened thread id to the data manager before any view is built.
        dataManager.onThreadOpened(threadModel.mailThreadId)
    }

    /**
     * Outside edit mode the thread action menu gets the first chance to handle the item. Anything
     * it does not handle falls through to the base class, and that result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (!isEditMode) {
            if (threadActionMenu.onItemSelected(item.itemId)) {
                return true
            }
        }
        if (!super.onOptionsItemSelected(item)) {
            return false
        }
        return true
    }

    override fun onQuickActionsUnbound(holder: QuickActionsAdapter.QaHolder) {
        super.onQuickActionsUnbound(holder)
        // Opening quick actions is logged only for the header row, not for individual messages.
        if (adapter.isHeaderHolder(holder)) {
            MailAppDependencies.analytics(context).sendQuickActionsOpenedAnalytics(shouldShowSettings(), analyticsFolderType)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // toolbarManager is a lateinit field read by getToolbarManager, so it is assigned and set
        // up before super.onViewCreated, in case that call reads it.
        toolbarManager = CastUtils.checkedCastTo(activity, ToolbarManagerResolver::class.java).toolbarManager
        toolbarManager.setupToolbar()
        super.onViewCreated(view, savedInstanceState)
        with(controller) {
            this@ThreadMessagesFragment.setRefreshListener()
        }
        setActionBarTitle(readTitle(savedInstanceState))
        setHasOptionsMenu(true)
        // The tag marks this RecyclerView as a threads list for code that reads
        // R.id.threads_recycler_tag_key.
        recyclerView.setTag(R.id.threads_recycler_tag_key, true)
        recyclerView.addItemDecoration(itemDecoration)
        setupActionMenu(ConfigurationRepository.from(context).configuration)
    }

    override fun updateNavigationIcon() {
        (activity as? NavigationIconSetter)?.setNavigationIcon(
                AppCompatResources.getDrawable(requireActivity(), toolbarManager.configuration.upIcon)
        )
        super.updateNavigationIcon()
    }

    override fun getAdLocation(): AdLocation {
        // Ads for this screen are placed by the folder that holds the thread.
        return AdLocation.forThread(folderId())
    }

    override fun getDataManager(): CommonDataManager {
        return super.getDataManager()
    }

    override fun createTransitionFactory(): TransitionDetachableFactory<*> {
        return TransitionDetachableFactory.ThreadMessagesFactory<TransitionDetachableView>()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the visible action bar title so readTitle can restore it after recreation; it
        // saves null when there is no support action bar.
        outState.putString("ab_title", (activity as? AppCompatActivity)?.supportActionBar?.title?.toString())
        super.onSaveInstanceState(outState)
    }

    override fun getLayoutId(): Int {
        return R.layout.thread_messages_fragment
    }

    override fun getToolbarManager(): ToolbarManager {
        return toolbarManager
    }

    /**
     * Relaunches the mail list screen with the undo token, choosing the portal activity when the
     * portal is enabled. CLEAR_TOP brings an existing instance to the front, and NO_ANIMATION
     * hides the switch. The extra is removed after launch so the same intent cannot trigger it
     * twice; with no host activity nothing runs and the extra stays.
     */
    private fun handleUndoExtra(intent: Intent) {
        if (intent.hasExtra("extra_undo")) {
            val undoMailIntent = Intent()
            val portalManager = Locator.locate(activity, PortalManager::class.java)
            val hostActivity = activity
            if (hostActivity != null) {
                if (portalManager.isPortalEnabled()) {
                    undoMailIntent.setClass(hostActivity, MailPortalActivity::class.java)
                } else {
                    undoMailIntent.setClass(hostActivity, SlideStackActivity::class.java)
                }

                undoMailIntent.putExtra("extra_undo", intent.getStringExtra("extra_undo"))
                undoMailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                undoMailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivity(undoMailIntent)
                intent.removeExtra("extra_undo")
            }
        }
    }

    fun showHeaderPopup(v: View?) {
        // The popup is anchored under the tapped view, shifted down by the
        // thread_header_popup_y_offset dimension, and reports its choices to threadActionListener.
        ThreadHeaderPopupWindow(activity, folderId(), threadActionListener)
                .showAsDropDown(v, 0, resources
                        .getDimensionPixelSize(R.dimen.thread_header_popup_y_offset))
    }

    fun onFlagAction() {
        // Flagging needs the MARK_AS_IMPORTANT grant in this folder; inside apply, this is the
        // editor factory for the single current thread.
        runIfGranted(GrantsEnum.MARK_AS_IMPORTANT) {
            actionsController.createEditorFactory(listOf(getThreadId())).apply {
                fragmentDelegate.viewModel
                        .markWithInteractor(this, MarkOperation.FLAG_SET, accessInvoker)
            }
        }
    }

    private fun onUnFlagAction() {
        runIfGranted(GrantsEnum.MARK_AS_IMPORTANT) {
            actionsController.createEditorFactory(listOf(getThreadId())).apply {
                fragmentDelegate.viewModel
                        .markWithInteractor(this, MarkOperation.FLAG_UNSET, accessInvoker)
            }
        }
    }

    /**
     * Unlike flagging, the read and unread marks are not checked against folder grants.
     */
    private fun markUnread() {
        actionsController.createEditorFactory(listOf(getThreadId())).apply {
            fragmentDelegate.viewModel
                    .markWithInteractor(this, MarkOperation.UNREAD_UNSET, accessInvoker)
        }
    }

    private fun markRead() {
        actionsController.createEditorFactory(listOf(getThreadId())).apply {
            fragmentDelegate.viewModel
                    .markWithInteractor(this, MarkOperation.UNREAD_SET, accessInvoker)
        }
    }

    /**
     * The read action of the header and the action menu is one toggle, like the header click.
     */
    override fun onMarkUnread() {
        toggleReadState()
    }

    /**
     * The choice is based on the isUnread value in the arguments, which showThread keeps current.
     */
    fun toggleReadState() {
        if (threadModel.isUnread) {
            markUnread()
        } else {
            markRead()
        }
    }

    override fun handleRequestResult(code: RequestCode, resultCode: Int, intent: Intent?) {
        // A successful thread-level move, spam, remove or archive closes this screen first and
        // then forwards any undo extra. For mail-level results, the message count is checked
        // again, and the base class always sees the result last.
        if (Activity.RESULT_OK == resultCode && isThreadAction(code)) {
            activity?.finish()
            if (intent != null) {
                handleUndoExtra(intent)
            }
        }
        if (isMailEntity(code)) {
            accessorComponent.dispatchAccessEvent(GetThreadMessagesCountInOrdinaryFoldersEvent(this, intent))
        }
        super.handleRequestResult(code, resultCode, intent)
    }

    /**
     * True for any result whose entity is a single mail, and for READ_MAIL.
     */
    fun isMailEntity(requestCode: RequestCode): Boolean {
        return EntityAction.getEntity(requestCode) === EntityAction.Entity.MAIL
                || requestCode === RequestCode.READ_MAIL
    }

    /**
     * Only SPAM, MOVE, REMOVE and ARCHIVE on the THREAD entity count; for example MOVE on a MAIL
     * entity returns false.
     */
    fun isThreadAction(requestCode: RequestCode?): Boolean {
        val isTarget = when (EntityAction.from(requestCode)) {
            EntityAction.SPAM, EntityAction.MOVE, EntityAction.REMOVE, EntityAction.ARCHIVE -> true
            else -> false
        }
        return (isTarget && EntityAction.getEntity(requestCode) === EntityAction.Entity.THREAD)
    }

    private fun setupActionMenu(mainConfiguration: Configuration) {
        // The toolbar menu is built for one or two panes according to the has_two_panes resource,
        // and reports actions through an analytics-wrapped listener.
        threadActionMenu = ActionMenuFactory()
                .createMessagesInThreadToolbar(dataManager,
                    AnalyticsThreadActionListener.createForToolbar(context, this),
                    mainConfiguration,
                    resources.getBoolean(R.bool.has_two_panes)
                )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // In edit mode the thread menu and the tinted up icon are left out, so only the base class
        // items remain.
        if (!isEditMode) {
            val conf = toolbarManager.configuration
            ActionMenuInflater(conf.menuActionIcons, folderId()).inflate(threadActionMenu, menu,
                    conf.getButtonTintColor(false))
            val drawable = AppCompatResources.getDrawable(requireActivity(), conf.upIcon)?.also {
                it.setTint(conf.getButtonTint(false))
            }
            (activity as? NavigationIconSetter)?.setNavigationIcon(drawable)
        }
    }

    /**
     * Observers are attached to the messages adapter, not the composite adapter, so they see only
     * message changes.
     */
    fun unregisterAdapterObserver(observer: RecyclerView.AdapterDataObserver) {
        controller.mailsAdapter.unregisterAdapterDataObserver(observer)
    }

    fun registerAdapterObserver(observer: RecyclerView.AdapterDataObserver) {
        controller.mailsAdapter.registerAdapterDataObserver(observer)
    }

    fun getMailItems(): List<MailListItem<*>> {
        // Returns an empty list when there is no view, so the controller is not touched before
        // creation or after destruction.
        return if (view == null) ArrayList() else controller.mailsAdapter.items
    }

    override fun addDecoration(mailsDecoration: MailsDecoration) {
    }

    override fun onDestroyView() {
        // The header adapter is released before the base class tears the view down; the view cache
        // is cleared afterwards.
        headerAdapter?.release()
        super.onDestroyView()
        clearViewCache()
    }

    override fun onLoaded(content: AdvertisingContent?) {}

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun isFlagged(): Boolean {
        // Reads the header adapter's current model and reports not flagged when there is no header
        // yet.
        return headerAdapter?.currentThreadModel()?.isFlagged ?: false
    }

    override fun showThread(threadModel: ThreadModel) {
        // Writes the new model back into the arguments so the threadModel getter and every later
        // action use it, then refreshes the header.
        arguments?.putParcelable("thread_model", threadModel)
        headerAdapter?.updateThreadModel(threadModel)
    }

    override fun onFlagToggled() {
        // Decides by the flag state stored in the arguments: a flagged thread is unflagged,
        // otherwise flagged.
        if (threadModel.isFlagged) {
            onUnFlagAction()
        } else {
            onFlagAction()
        }
    }

    override fun onMoveToFolder() {
        actionsController.createEditorFactory(listOf(getThreadId())).apply {
            // The undo text is built from the editor factory's count before the grant check, and
            // the dialog opens only when the folder grants MOVE.
            val undoStringProvider = actionsController.createUndoStringProvider(count)
            runIfGranted(GrantsEnum.MOVE) {
                fragmentDelegate.viewModel
                    .showMoveToFolderDialog(folderId(), this, undoStringProvider)
            }
        }
    }

    override fun onSpam() {
        actionsController.createEditorFactory(listOf(getThreadId())).apply {
            val undoStringProvider = actionsController.createUndoStringProvider(count)
            runIfGranted(GrantsEnum.MOVE_TO_SPAM) {
                fragmentDelegate.viewModel
                        .showMarkSpamDialog(this, undoStringProvider)
            }
        }
    }

    override fun onArchive() {
        actionsController.createEditorFactory(listOf(getThreadId())).apply {
            val undoStringProvider = actionsController.createUndoStringProvider(count)
            runIfGranted(GrantsEnum.MOVE_TO_ARCHIVE) {
                fragmentDelegate.viewModel
                        .showMoveToArchiveDialog(this, undoStringProvider, folderId())
            }
        }
    }

    override fun onDelete() {
        actionsController.createEditorFactory(listOf(getThreadId())).apply {
            val undoStringProvider = actionsController.createUndoStringProvider(count)
            runIfGranted(GrantsEnum.REMOVE) {
                // In the trash folder removal opens the delete dialog; anywhere else the thread is
                // moved with moveMetaThreads, passing an empty list and this folder's id.
                if (folderId() == MailBoxFolder.trashFolderId()) {
                    fragmentDelegate.viewModel
                            .showDeleteDialog(this, undoStringProvider)
                } else {
                    fragmentDelegate.viewModel
                            .moveMetaThreads(emptyList(), folderId(), this, undoStringProvider)
                }
            }
        }
    }

    override fun formatTitle(messageCount: Int, selectedCount: Int): String {
        // Only the selection count is shown; with 3 of 10 messages selected the title is "3".
        return selectedCount.toString()
    }

    private fun runIfGranted(grant: GrantsEnum, action: () -> Unit) {
        // Grants are looked up for the thread's current folder; without the grant the action is
        // skipped and a disabled-action notice is shown instead.
        if (FolderGrantsManager.hasGrant(folderId(), grant)) {
            action()
        } else {
            showDisabledActionNotification()
        }
    }

    private fun showDisabledActionNotification() {
        AppReporter.from(context).createBuilder().withMessageRes(R.string.disable_action_notification).show()
    }

    override fun showLoadingState() {
        adapter.selectAll()
    }

    /**
     * Access event that reloads the thread's message count after a mail-level result and closes
     * the screen when nothing is left.
     */
    class GetThreadMessagesCountInOrdinaryFoldersEvent(fragment: ThreadMessagesFragment, intent: Intent?) :
        FragmentAccessEvent<ThreadMessagesFragment, EmptyCallHandler>(fragment) {

        companion object {
            /**
             * Fixed serial id for the serialized form of this event.
             */
            private const val serialVersionUID = 8798238734050612092L
        }

        /**
         * Transient, so the intent is not part of the serialized event.
         */
        @Transient
        private val intent: Intent? = intent
        /**
         * Stays Int.MAX_VALUE until access stores the real count.
         */
        private var count: Int = Int.MAX_VALUE

        @Throws(AccessibilityException::class)
        override fun access(holder: AccessCallBackHolder) {
            // A thread the data manager cannot find counts as 0 messages, which closes the screen
            // in the same way an emptied thread does.
            val messagesCountInThread = dataManagerOrThrow.getMailThread(holder, ownerOrThrow.getThreadId())
                    ?.actualMessagesCount ?: 0
            count = messagesCountInThread
            LOG.d("GetThreadMessagesCountInOrdinaryFoldersEvent count = " + count)
            // The screen closes only when the owner is resumed, or when an undo token is waiting
            // to be handed back to the mail list.
            if (ownerOrThrow.isResumed || hasUndoExtra(intent)) {
                if (messagesCountInThread == 0) {
                    ownerOrThrow.requireActivity().finish()
                    LOG.d("GetThreadMessagesCountInOrdinaryFoldersEvent call activity finish. Intent = $intent")
                    intent?.let {
                        ownerOrThrow.handleUndoExtra(it)
                    }
                }
            }
            // Completion is signalled on every path, whether or not the activity was finished.
            onEventComplete()
        }

        private fun hasUndoExtra(intent: Intent?): Boolean {
            // Both the argument and the stored intent must be non-null, and the extra is checked
            // on the stored intent.
            return intent != null && this.intent != null && this.intent.hasExtra("extra_undo")
        }

        override fun getCallHandler(owner: ThreadMessagesFragment): EmptyCallHandler {
            return EmptyCallHandler()
        }

        /**
         * Returning false here reports that the event did not handle its own cancellation.
         */
        override fun onCancelled(): Boolean {
            return false
        }
    }

    private inner class ControllerCallback : BaseAdvertisingFragment.AbstractControllerCallback() {
        /**
         * New header items are set first so restoreEditState applies to the updated list.
         */
        override fun onHeadersChanged(headers: List<MailListItem<*>>) {
            with(adapter) {
                setMailItems(headers)
                this@ThreadMessagesFragment.restoreEditState()
            }
        }
    }
}
