/*
 * Connects an ItemsListInteractor to a mail list screen: it observes the interactor's channels and
 * turns each event into changes on the RecyclerView, the swipe-refresh spinner, the item
 * decorations, the empty-state delegate and the refresh callback. Setup has an order. The
 * constructor registers a connectivity receiver. initAdapters builds the adapter chain and
 * decorations. observeCommonChannels subscribes to events. onControllerApplied starts loading. The
 * drawer-state event installs the MailsDecoration and the empty-state delegate, and list-state and
 * plate updates are dropped until those exist. destroy undoes the registrations and swaps the
 * refresh callback for a stub.
 */
package ru.pelraro.logic.folders

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.my.mail.R
import java.io.Serializable
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.folders.interactor.ItemHeaderInfoBuilder
import ru.pelraro.logic.folders.interactor.ItemsListInteractor
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.SelectionEvent
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.usecase.ActionBarState
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.logic.usecase.RefreshResult
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.portal.plate.PlateScrollTracker
import ru.pelraro.portal.plate.PlateState
import ru.pelraro.portal.plate.Type
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.MailList
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter
import ru.pelraro.ui.fragments.adapter.AdapterEventsService
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoaderImpl
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterWrapper
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailContentsPrefetchDecoration
import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.ui.fragments.mailbox.MailListStateObservable
import ru.pelraro.ui.fragments.mailbox.MailListStateObserver
import ru.pelraro.ui.fragments.mailbox.MailsDecoration
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate
import ru.pelraro.ui.fragments.mailbox.list.ItemsListView
import ru.pelraro.ui.quickactions.folders.OnArchiveFoldersListener
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.ContextUtil

/**
 * Subclasses supply the interactor, the list params and the empty-state delegate. The base class
 * implements the listener interfaces that the adapter loader, the decoration, the archive-folders
 * quick action and the empty state call back into.
 */
@LogConfig(logTag = "BaseMessagesController")
abstract class BaseMessagesController<ContainerID : Serializable>(
		private val accessorFragment: HeadersAccessorFragment,
		private val view: ItemsListView,
		private val swipeRefreshLayout: SwipeRefreshLayout,
		private var onRefreshCallback: OnRefreshControllerCallback,
		private val editModeController: EditModeController,
		private val containerId: ContainerID,
		private val snackbarUpdater: SnackbarUpdater?,
		@JvmField protected val context: Context) : MailsDecoration.AnimatorUpdateListener, EndlessAdapterLoader.AdapterListener,
		AccessibilityErrorDelegateProvider, OnArchiveFoldersListener, EmptyStateDelegate.ClickListener, MailListStateObservable {

	/**
	 * Taken once at construction and only put into log lines, so events from several live
	 * controllers can be told apart.
	 */
	private val controllerId: Int = hashCode()
	/**
	 * Resolved during property initialization. A SwipeRefreshLayout with no children makes
	 * construction fail with IllegalStateException.
	 */
	private val recyclerView: RecyclerView = findRecyclerView()
	private val mailItemActionsInteractor = accessorFragment.getInteractorFactory().createMailItemActionsInteractor()
	/**
	 * Read from configuration only once. A later configuration change does not switch this
	 * controller between the decoration and delegate paths.
	 */
	private val emptyStateEnabled = resolveEmptyStateEnabled()
	/**
	 * Registered in init and unregistered in destroy. The endless adapter loader is added to it as
	 * a listener in initAdapters.
	 */
	private val networkStateReceiver = ActiveNetworkStateReceiver(context)
	private val headerInfoBuilder = ItemHeaderInfoBuilder()
	/**
	 * A HashSet, so adding the same observer twice still gives one notification per state change.
	 * Cleared first thing in destroy.
	 */
	private val observers = hashSetOf<MailListStateObserver>()
	/**
	 * Snapshot of the mails adapter's item count, taken on each adapter state event before that
	 * state is applied. applyAdsState compares it with zero.
	 */
	private var itemCount: Int = 0
	private var allArchiveSystem: Boolean = false
	/**
	 * True until the first plate is inserted after construction or after resetListState.
	 */
	private var firstPlateState = true
	/**
	 * Added to the RecyclerView only while the list state is EMPTY.
	 */
	private val scrollListener = EmptyStateScrollListener()
	private val plateScrollTracker = PlateScrollTracker()

	private var emptyStateDelegate: EmptyStateDelegate? = null
	private var mailsDecoration: MailsDecoration? = null
	/**
	 * Both lateinit fields are set in initAdapters and read by destroy, so calling destroy before
	 * initAdapters throws UninitializedPropertyAccessException.
	 */
	private lateinit var mailContentsPrefetchDecoration: MailContentsPrefetchDecoration
	private lateinit var adapterLoader: EndlessAdapterLoaderImpl

	/**
	 * Null until loadItems or setItemsListParams runs. getHeaderInfo and openItem log a warning
	 * and do nothing while it is null.
	 */
	private var itemsListParams: ItemsListParams<*>? = null

	lateinit var endlessAdapter: EndlessRegularAdapter<out BaseMailMessagesAdapter<*>>
		private set
	@set:VisibleForTesting
	lateinit var mailsAdapter: BaseMailMessagesAdapter<*>
	lateinit var compositeAdapter: AbstractCompositeAdapter<out AdapterEventsService>
		private set

	/**
	 * Runs after the property initializers above, so networkStateReceiver already exists here. It
	 * listens for connectivity-change broadcasts until destroy.
	 */
	init {
		ContextUtil.from(context)
				.registerReceiver(networkStateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
				.result
	}

	/**
	 * Only a Context that itself implements the provider interface yields a delegate. For any
	 * other context this returns null, and getFolderById then builds its AccessCallBackHolder with
	 * null.
	 */
	override fun getAccessibilityErrorDelegate(): AccessibilityErrorDelegate? =
		if (context is AccessibilityErrorDelegateProvider) {
			context.accessibilityErrorDelegate
		} else {
			null
		}

	abstract val itemsListInteractor: ItemsListInteractor

	abstract fun getItemsListParams(): ItemsListParams<*>

	private fun findRecyclerView(): RecyclerView {
		// Only the child count is checked. The lookup itself is by the recycler_view id anywhere
		// under the layout.
		check(swipeRefreshLayout.childCount > 0) { "SwipeRefreshView must contains RecyclerView as first child" }
		return swipeRefreshLayout.findViewById(R.id.recycler_view)
	}

	private fun resolveEmptyStateEnabled(): Boolean {
		return ConfigurationRepository.from(context)
				.getConfiguration()
				.emptyStateConfig
				.isAnimated
	}

	/**
	 * Both branches need the decoration, because the header is always set on it. With the empty
	 * state enabled, the delegate must exist too, otherwise nothing is changed.
	 */
	private fun setRelevantListState(state: MailListStateManager.State, header: MailListHeaderManager.Header) {
		val decoration = mailsDecoration
		if (decoration == null) {
			logger.w("Unable to set relevant mail list state: mails decoration is null")
			return
		}
		// With the empty state enabled the list state is kept by the empty state delegate instead of the decoration
		if (emptyStateEnabled) {
			val delegate = emptyStateDelegate
			if (delegate == null) {
				logger.w("Unable to set relevant mail list state: empty state delegate is null")
				return
			}
			applyListState(delegate, state)
		} else {
			applyListState(decoration, state)
		}
		decoration.setHeader(header)
	}

	private fun applyListState(stateManager: MailListStateManager, newState: MailListStateManager.State) {
		// setState reports whether the state actually changed. Observers and the scroll listener
		// are touched only on a real change, so repeating the same state is a no-op.
		if (stateManager.setState(newState)) {
			logger.d("Change mail list state: ${stateManager.state} -> $newState")
			notifyObservers(newState)
			// Entering EMPTY attaches the scroll listener so plates can be detached on scroll. Any
			// other type removes it, and removing an absent listener is harmless.
			when (newState.type) {
				MailListStateManager.State.Type.EMPTY -> recyclerView.addOnScrollListener(scrollListener)
				else -> recyclerView.removeOnScrollListener(scrollListener)
			}
		}
	}

	private fun notifyObservers(newState: MailListStateManager.State) {
		for (observer in observers) {
			observer.onMailListStateChanged(newState)
		}
	}

	private fun applyActionBarState(actionBarState: ActionBarState) {
		// A null folderId passes null to the view. Otherwise the id is looked up, with a
		// placeholder folder as the fallback.
		val folder = actionBarState.folderId?.let { getFolderById(it.toLong()) }
		view.onFolderChanged(folder)
	}

	private fun applyAdsState(stateForAds: StateForAds) {
		// The counter is always forwarded. onAdsLoaded fires only when the last adapter state had
		// no items. For example, itemCount 0 with adsCount 2 notifies, while itemCount 5 does not.
		onRefreshCallback.onAdsCountChanged(stateForAds.counter)
		if (itemCount == 0 && stateForAds.adsCount > 0) {
			// The safe cast tolerates an adapter with no events service.
			val adapter = compositeAdapter.getEventsService() as AdapterEventsService?
			adapter?.onAdsLoaded()
		}
	}

	/**
	 * Shown through the error reporter when the refresh channel reports a failed check for new
	 * mail. The snackbar updater may be null.
	 */
	private fun showCheckNewError() {
		val errtext = context.getString(R.string.checknew_completed_with_error)
		AbstractErrorReporter.from(context).createBuilder().withSnackbarUpdater(snackbarUpdater).withMessage(errtext).show()
	}

	/**
	 * Never returns null. An unknown id gives a fresh folder with that id, the given account (null
	 * by default) and zero unread.
	 */
	protected fun getFolderById(folderId: Long, account: String? = null): MailBoxFolder {
		val folder = getDataManager().findFolder(AccessCallBackHolder(accessibilityErrorDelegate, null), folderId)
		return folder ?: createFolder(folderId, account)
	}

	fun getContext(): Context {
		return context
	}

	fun getEditModeController(): EditModeController {
		return editModeController
	}

	fun getSnackbarUpdater(): SnackbarUpdater? {
		return snackbarUpdater
	}

	protected fun getControllerId(): Int {
		return controllerId
	}

	protected fun setItemsListParams(itemsListParams: ItemsListParams<*>) {
		this.itemsListParams = itemsListParams
	}

	/**
	 * Returns null both for a null item and for params not yet set, so callers cannot tell the two
	 * cases apart.
	 */
	open fun getHeaderInfo(item: MailListItem<*>?): HeaderInfo? {
		if (item == null) {
			return null
		}
		val itemsListParams = itemsListParams
		if (itemsListParams == null) {
			logger.w("Unable to get header info: items list params is not initialized")
			return null
		}

		return headerInfoBuilder.buildHeaderInfo(item, itemsListParams)
	}

	/**
	 * Finishes the fragment only when the host activity is an AccessorHolder whose view is not
	 * ready. Other hosts are left alone. Triggered by the loaded channel.
	 */
	open fun finishIfNotReady() {
		(accessorFragment.activity as? AccessorHolder)?.let {
			if (!it.isViewReady()) {
				accessorFragment.finish()
			}
		}
	}

	private fun applyRefreshState(isRefreshInProgress: Boolean) {
		// Each false value stops both performance traces and notifies the callback. A true value
		// only shows the spinner.
		if (isRefreshInProgress) {
			showRefreshIndicator()
		} else {
			hideRefreshIndicator()
			onRefreshCallback.onRefreshFinished()
			with(PerformanceMonitor.from(context)) {
				getMailListTrace().stop()
				getResumeTrace().stop()
			}
		}
	}

	/**
	 * The cast throws ClassCastException unless the RecyclerView is a MailList. endlessAdapter
	 * must already be set by initAdapters.
	 */
	private fun setUpEmptyStateDelegate(emptyStateCreator: EmptyStateDelegateCreator) {
		createEmptyStateDelegate(emptyStateCreator).also {
			it.setup(recyclerView as MailList, endlessAdapter, this, findAnimationImage())
			emptyStateDelegate = it
		}
	}

	private fun createFolder(folderId: Long, account: String?): MailBoxFolder {
		return MailBoxFolder().apply {
			id = folderId
			accountName = account
			setUnreadCount(0)
		}
	}

	/**
	 * Removes the decoration from the RecyclerView and then resets it. A null argument is a no-op,
	 * which covers the very first setMailsDecoration call.
	 */
	private fun removeDecoration(mailsDecor: MailsDecoration?) {
		if (mailsDecor == null) {
			return
		}
		recyclerView.removeItemDecoration(mailsDecor)
		mailsDecor.reset()
	}

	private fun findAnimationImage(): ImageView {
		return swipeRefreshLayout.findViewById(R.id.animation_image)
	}

	/**
	 * Only composite adapters that wrap banners have banners to drop. Others are skipped.
	 */
	private fun clearBanners(adapter: AbstractCompositeAdapter<*>) {
		if (adapter !is BannersAdapterWrapper) {
			return
		}
		with(adapter) {
			resetBanners()
			bannersAdapter?.clear()
		}
	}

	open fun onStop(isChangingConfigurations: Boolean) {
		logger.d("onStop")
	}

	open fun onStart() {
		logger.d("onStart")
	}

	/**
	 * Order matters. Observers go first so no state change is reported during teardown. Each plate
	 * holder's attach is called and the set is emptied. Then listeners, decorations and the
	 * receiver are removed. The callback becomes a stub so channel events arriving after destroy
	 * do not reach the old screen.
	 */
	open fun destroy() {
		logger.i("Destroy controller")
		observers.clear()
		removeDecoration(mailsDecoration)
		scrollListener.releaseHolders()
		with(recyclerView) {
			removeOnScrollListener(scrollListener)
			removeItemDecoration(adapterLoader)
			removeItemDecoration(mailContentsPrefetchDecoration)
		}
		ContextUtil.from(context)
				.unregisterReceiver(networkStateReceiver)
				.result
		compositeAdapter.onDestroy()
		onRefreshCallback = PostMortemCallbackStub()
		clearBanners(compositeAdapter)
	}

	/**
	 * Must run before any adapter or ads state arrives, because those read mailsAdapter and
	 * compositeAdapter. The endless adapter wraps both. It is attached to the RecyclerView here
	 * only without the empty state; otherwise the delegate receives it in setUpEmptyStateDelegate.
	 */
	protected fun initAdapters(baseAdapter: BaseMailMessagesAdapter<*>, compositeAdapter: AbstractCompositeAdapter<out AdapterEventsService>) {
		mailsAdapter = baseAdapter
		this.compositeAdapter = compositeAdapter
		endlessAdapter = EndlessRegularAdapter(context, compositeAdapter, baseAdapter)
		if (!emptyStateEnabled) {
			recyclerView.adapter = endlessAdapter
		}
		// The loader works both as an item decoration and as a network-state listener.
		adapterLoader = EndlessAdapterLoaderImpl(endlessAdapter, baseAdapter, this)
				.apply {
					recyclerView.addItemDecoration(this)
					networkStateReceiver.addListener(this, false)
				}
		mailContentsPrefetchDecoration = MailContentsPrefetchDecoration(getDataManager())
				.apply {
					recyclerView.addItemDecoration(this)
				}
	}

	/**
	 * The previous decoration is removed first, so at most one MailsDecoration is attached at a
	 * time. Its updates come back through onUpdate.
	 */
	fun setMailsDecoration(mailsDecoration: MailsDecoration) {
		removeDecoration(this.mailsDecoration)
		mailsDecoration.setUpdateListener(this)
		recyclerView.addItemDecoration(mailsDecoration)
		view.addDecoration(mailsDecoration)
		this.mailsDecoration = mailsDecoration
	}

	fun setTopOffset(firstItemOffset: Int) {
		val decor = this.mailsDecoration
		if (decor == null) {
			logger.w("Unable to set top offset: mails decoration is null")
			return
		}
		decor.setOffset(firstItemOffset)
	}

	fun applyViewTypeFactory(viewTypeFactoryCreator: ViewTypeFactoryCreator) {
		mailsAdapter.setViewTypeCreator(viewTypeFactoryCreator)
	}

	/**
	 * Recomputes decoration offsets and then redraws, so a decoration animation step becomes
	 * visible.
	 */
	override fun onUpdate() {
		recyclerView.invalidateItemDecorations()
		recyclerView.invalidate()
	}

	/**
	 * The flag is set only when it differs. hideRefreshIndicator does the same in reverse.
	 */
	fun showRefreshIndicator() {
		if (!swipeRefreshLayout.isRefreshing) {
			swipeRefreshLayout.isRefreshing = true
		}
	}

	/**
	 * The offset is the number of mails already in the adapter. For example, 40 loaded items
	 * request loadMore(40). onInitialLoad always starts at 0.
	 */
	override fun onLoadMore() {
		val currentItemCount = mailsAdapter.itemCount
		logger.d("onMoreItemsRequired: load more by offset $currentItemCount ($controllerId)")
		itemsListInteractor.loadMore(currentItemCount)
	}

	override fun onInitialLoad() {
		logger.d("onRefreshRequired: load more by offset 0 ($controllerId)")
		itemsListInteractor.loadMore(0)
	}

	/**
	 * A retry from the adapter loader takes the same path as pull-to-refresh.
	 */
	override fun refresh() {
		requestRefresh()
	}

	open fun onPullToRefresh() {
		logger.d("onPullToRefresh")
		requestRefresh()
	}

	open fun requestRefresh() {
		logger.d("Refresh requested ($controllerId)")
		itemsListInteractor.refresh()
	}

	/**
	 * Throws through getItemsListParams when the subclass cannot yet provide params.
	 */
	fun onControllerApplied() {
		// The params are stored before loading starts, so header info and item opening work once
		// items arrive.
		logger.d("onControllerApplied")
		loadItems(getItemsListParams())
	}

	fun isAllArchiveSystem(): Boolean {
		return allArchiveSystem
	}

	fun onSelectionCountChanged(currentChecked: Int) {
		itemsListInteractor.setSelectedCount(currentChecked)
	}

	open fun onMetathreadSelected() {
		logger.d("onMetathreadSelected")
	}

	/**
	 * Plain decimal text, for example 12 gives "12".
	 */
	fun formatSelectedCount(currentChecked: Int): String {
		return currentChecked.toString()
	}

	override fun addObserver(observer: MailListStateObserver) {
		observers.add(observer)
	}

	protected fun isEmptyStateEnabled() = emptyStateEnabled

	fun updateListState(state: MailListStateManager.State, header: MailListHeaderManager.Header) {
		setRelevantListState(state, header)
	}

	/**
	 * Stores the params before starting the interactor, so any result already finds them set.
	 */
	protected fun loadItems(itemsListParams: ItemsListParams<*>) {
		logger.d("Load items with params=$itemsListParams ($controllerId)")
		setItemsListParams(itemsListParams)
		itemsListInteractor.startLoading(itemsListParams)
	}

	fun subscribeEditMode() {
		itemsListInteractor.markAllRead(editModeController)
	}

	fun getDataManager(): CommonDataManager {
		return CommonDataManager.from(context)
	}

	/**
	 * One subscription per channel. The drawer-state handler installs the decoration and delegate
	 * that later list-state and plate updates depend on. The adapter-state handler records the
	 * item count before applying the state, so applyAdsState sees the count from the latest
	 * adapter state.
	 */
	protected fun observeCommonChannels(itemsListInteractor: ItemsListInteractor) {
		itemsListInteractor.drawerStateChannel
				.observe {
					logger.d("Receiver $controllerId: drawer state changed")
					applyViewTypeFactory(it.viewTypeFactoryCreator)
					setMailsDecoration(it.mailsDecorationFactory.create())
					setUpEmptyStateDelegate(it.emptyStateCreator)
				}
		itemsListInteractor.adapterStateChannel
				.observe {
					logger.d("Receiver $controllerId: adapter state changed=$it")
					itemCount = mailsAdapter.itemCount
					applyAdapterState(it)
				}
		itemsListInteractor.adsStateChannel
				.observe {
					logger.d("Receiver $controllerId: ads state changed=$it")
					applyAdsState(it)
				}
		itemsListInteractor.loadedChannel
				.observe {
					logger.d("Receiver $controllerId: loading canceled")
					finishIfNotReady()
				}
		itemsListInteractor.booleanChannel
				.observe {
					logger.d("Receiver $controllerId: refreshing state changed=$it")
					applyRefreshState(it)
				}
		itemsListInteractor.refreshChannel
				.observe {
					logger.d("Receiver $controllerId: refresh failed")
					showCheckNewError()
				}
		itemsListInteractor.selectionEventChannel
				.observe {
					logger.d("Receiver $controllerId: selection event $it")
					handleSelectionEvent(it)
				}
		itemsListInteractor.actionBarChannel
				.observe {
					logger.d("Receiver $controllerId: action bar state changed to $it")
					applyActionBarState(it)
				}
	}

	/**
	 * Forgets what the list showed for the previous folder or account: no letters are counted, the
	 * next plate is the first again, and the error footer is gone.
	 */
	fun resetListState() {
		itemCount = 0
		firstPlateState = true
		endlessAdapter.setError(false)
	}

	/**
	 * The retry footer shows only for ERROR_CAN_RETRY; any other result clears it. The empty state
	 * and the pulse plate are each applied only when present.
	 */
	fun applyAdapterState(adapterState: AdapterState) {
		onRefreshCallback.onHeadersChanged(adapterState.items)
		endlessAdapter.setError(adapterState.refreshResult === RefreshResult.ERROR_CAN_RETRY)
		endlessAdapter.checkLoadMore(adapterState.hasMoreMessages)
		adapterState.emptyState?.let {
			updateListState(it.state, it.header)
		}
		adapterState.pulseState?.let {
			applyListStateTo(it)
		}
	}

	/**
	 * Select-all shows loading while all items are selected. Unselect-all redraws the list. Any
	 * other event is ignored.
	 */
	fun handleSelectionEvent(selectionEvent: SelectionEvent) {
		when (selectionEvent) {
			SelectionEvent.SELECT_ALL -> view.showLoadingState()
			SelectionEvent.UNSELECT_ALL -> view.refreshList()
			else -> {
			}
		}
	}

	open fun openItem(item: MailListItem<*>, position: Int, openItemAction: OpenItemAction) {
		// run returns Unit, so the warning branch is reached only when the params are null.
		itemsListParams?.run { mailItemActionsInteractor.openItem(item, position, this, openItemAction) }
				?: logger.w("Unable to open mail item", IllegalStateException("Items list params is not initialized"))
	}

	fun hideRefreshIndicator() {
		if (swipeRefreshLayout.isRefreshing) {
			swipeRefreshLayout.isRefreshing = false
		}
	}

	/**
	 * Swiping right follows the flag: it is enabled only when every archive folder is a system
	 * one.
	 */
	override fun onArchiveFoldersStateChanged(isAllArchiveSystem: Boolean) {
		allArchiveSystem = isAllArchiveSystem
		mailsAdapter.setSwipeRightEnabled(isAllArchiveSystem)
	}

	/**
	 * Does nothing without a delegate. firstPlateState is true only for the first plate since
	 * construction or since resetListState. The last argument is true only for a SUCCESS plate.
	 * The plate's top margin comes from a dimension resource.
	 */
	fun applyListStateTo(state: PlateState) {
		val delegate = emptyStateDelegate ?: return
		delegate.insertAdditionalView(PlateViewProvider(state, scrollListener, plateScrollTracker, context.resources
				.getDimensionPixelSize(R.dimen.mails_list_pulse_plate_margin_top)), firstPlateState, state.type == Type.SUCCESS)
		firstPlateState = false
	}

	protected abstract fun createEmptyStateDelegate(creator: EmptyStateDelegateCreator): EmptyStateDelegate
	open fun onResume() {
		logger.d("onResume")
	}

	companion object {

		private val logger = Log.getLog(BaseMessagesController::class.java)
	}

	/**
	 * Inner, so the actions use the outer controller's edit mode controller and context. The two
	 * flags record whether a quick action was shown and whether one was used, for the
	 * closed-without-action analytics event.
	 */
	inner class MetaThreadActions : MetaThreadActionListener {
		private var actionShown: Boolean = false
		private var actionPerformed: Boolean = false

		override fun openMetaThreadFolder(metaThread: MetaThread) {
			onMetathreadSelected()
			// The application context needs FLAG_ACTIVITY_NEW_TASK to start an activity. This
			// local value shadows the controller's context for the rest of the method.
			val context = getDataManager().applicationContext
			Locator.from(context).locate(Navigator::class.java)
					.createInternalIntent(R.string.action_open_meta_thread_folder)
					.putExtra("extra_meta_thread_folder", metaThread.folderId)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.run { context.startActivity(this) }
			MailAppDependencies.analytics(context).onMetaThreadOpened(metaThread.folderId)
		}

		/**
		 * Builds an editor with no ids and injects the single meta-thread, then marks it through
		 * the edit view model.
		 */
		override fun onMarkAction(metaThread: MetaThread) {
			val editViewModel = editModeController.fragment.delegate.viewModel
			val editor = editModeController.createEditorFactory(emptyList<String>())
			editor.setMetaThreadsInjection(listOf(metaThread))
			editViewModel.markWithInteractor(editor, MarkOperation.UNREAD_UNSET, editModeController.fragment.markCallback)
			MailAppDependencies.analytics(context).onMetaThreadQaMarkAction()
			actionPerformed = true
		}

		/**
		 * The undo text is sized from the editor's count. The analytics event names the trash
		 * folder type.
		 */
		override fun onDeleteAction(metaThread: MetaThread) {
			val fragment = editModeController.fragment
			val editor = editModeController.createEditorFactory(emptyList<String>())
			val unDoStringProvider = editModeController.createUndoStringProvider(editor.count)
			fragment.delegate.viewModel.moveMetaThreads(listOf(metaThread), fragment.folderId, editor, unDoStringProvider)
			MailAppDependencies.analytics(context).onMetaThreadQaDeleteAction(MailBoxFolder.trashFolderType().type.toString())
			actionPerformed = true
		}

		override fun onShowAction(metaThread: MetaThread) {
			MailAppDependencies.analytics(context).onMetaThreadQaShowAction()
			actionShown = true
		}

		/**
		 * The closed-without-action event fires only if an action was shown and none was
		 * performed. Both flags are reset on every close.
		 */
		override fun onActionClosed(metaThread: MetaThread) {
			if (!actionPerformed && actionShown) {
				MailAppDependencies.analytics(context).onMetaThreadQaClosedWithoutAction()
			}
			actionShown = false
			actionPerformed = false
		}
	}

	/**
	 * Holders are added from the plate view provider. Every scroll step that moves content down
	 * (dy greater than 0) detaches every holder again.
	 */
	class EmptyStateScrollListener : RecyclerView.OnScrollListener() {
		private val holders = hashSetOf<PlateStateHolder>()

		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			if (dy > 0) {
				for (holder in holders) {
					holder.detach()
				}
			}
		}

		/**
		 * Calls attach on each holder before forgetting it. destroy calls this.
		 */
		fun releaseHolders() {
			for (holder in holders) {
				holder.attach()
			}
			holders.clear()
		}

		fun addHolder(pulseStateHolder: PlateStateHolder) {
			holders.add(pulseStateHolder)
		}
	}

	/**
	 * After destroy, calls go to a PostMortemCallbackStub instead of the original implementation.
	 */
	interface OnRefreshControllerCallback {
		fun onAdsCountChanged(counter: Long)
		fun onRefreshFinished()
		fun onHeadersChanged(headers: List<MailListItem<*>>)
	}

	/**
	 * Ties one plate view and its state to the shared scroll tracker, so tracking can be started
	 * or stopped per plate.
	 */
	class PlateStateHolder(private val plateTracker: PlateScrollTracker, private val pulseState: PlateState, private val pulseView: View) {
		fun attach() {
			plateTracker.trackScroll(pulseView, pulseState)
		}

		fun detach() {
			plateTracker.onViewDetached(pulseView, pulseState)
		}
	}
}
