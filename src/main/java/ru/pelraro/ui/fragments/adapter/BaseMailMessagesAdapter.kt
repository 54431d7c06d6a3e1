/*
 * Feeds a RecyclerView with mail list items and keeps per-item selection state alongside them.
 * setMailItems drops items that have no id, prunes selections whose ids are gone and refreshes the
 * list; stable ids come from each item's generatedId. A view type number is viewTypeOffset plus
 * listMode, where listMode holds the avatar and snippet flags read from appearance settings. The
 * ItemViewType objects for those numbers are registered by subclasses in initViewTypes or created
 * lazily in getItemViewType, then reused to create, bind and recycle holders. Selection lives in
 * StateList, keyed by the item id as text, and changes are reported to the selection listener with
 * old and new counts.
 */
package ru.pelraro.ui.fragments.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable
import java.util.TreeMap
import ru.pelraro.analytics.LogEvaluator
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemCountVisitor
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.folders.ItemsSelection
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

/**
 * Subclasses supply the header test, the four per-mode view type builders, holder views and
 * initViewTypes; the list, selection and view type bookkeeping is shared here. T is the
 * holder-view type the subclass's ItemViewTypes work with.
 */
@LogConfig(logTag = "BaseMailMessagesAdapter", logLevel = Level.V)
@SuppressLint("FieldGetter")
abstract class BaseMailMessagesAdapter<T : MailItemViewHolderViews>(
    private val context: Context,
    protected val accessCallBackHolder: AccessCallBackHolder,
    protected val selectionListener: OnMailItemSelectedListener?,
    protected val presenterFactory: PresenterFactory,
    protected val platesPresenterFactory: PaymentPlatesPresenterFactory?,
    protected val goToActionHandler: GoToActionInMailsListHandler?,
    protected val goToActionTracker: GoToActionAnalyticTracker?,
) : QuickActionsAdapter<ItemViewHolder>(context), AdapterEventsService.OnEditModeStateChangedListener, ItemsSelection,
    MailListStateProvider {
    private val inflater = LayoutInflater.from(context)
    /**
     * Maps an adapter view type number to the ItemViewType that inflates, binds and recycles rows
     * of that number. It is replaced, not cleared, when the view type creator changes.
     */
    private var viewTypes = SparseArray<ItemViewType<ItemViewHolder, T, MailListItem<*>>>()
    /**
     * Holds the table that was current before the last setViewTypeCreator call, and starts as the
     * same object as viewTypes. It is kept so holders created under older numbers can still be
     * recycled.
     */
    private var previousViewTypes = viewTypes
    /**
     * Kept in a field so the same instance can be unregistered later, and so it stays reachable
     * while registered, since SharedPreferences does not hold its listeners strongly.
     */
    private val preferencesListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        dispatchPreferenceChanged(this, prefs, key)
    }

    lateinit var itemActionsFactory: MailsActionsFactory

    /**
     * Holds the last creator passed to setViewTypeCreator; a different one triggers a new set of
     * view types.
     */
    private var viewTypeCreator: ViewTypeFactoryCreator? = null

    /**
     * Grows by 4 on each new creator, so numbers from different creators never collide: the first
     * creator gives 4..7, the second 8..11.
     */
    private var viewTypeOffset = 0

    /**
     * Set by onEditModeChanged and applySelectionState; canSelect reports it.
     */
    private var editMode = false
    /**
     * True while a select-all is in effect; updateItemSelection turns it off when the selection
     * drops back to empty.
     */
    private var selectAllMode = false

    /**
     * Tracks whether selection mode is on, apart from selectAllMode; updateSelectionMode sets it
     * and reports it to the listener.
     */
    private var selectionEnabled = false

    /**
     * Bit flags from the appearance settings, 1 for avatars and 2 for snippets, so the value runs
     * from 0 to 3; listMode returns it.
     */
    private var listStateFlags = 0

    /**
     * Selection per item id; applySelectionState replaces it as a whole.
     */
    protected var stateList = StateList()
        private set

    /**
     * Decides which item is the header. It stays NothingMatcher until setHeaderInfo gets a
     * non-null info, and meanwhile headerIndex stays -1.
     */
    protected var headerMatcher: Matcher<MailListItem<*>> = NothingMatcher()
        private set

    protected val currentHeaderMatcher: Matcher<MailListItem<*>>
        get() = headerMatcher

    /**
     * After setMailItems, none of these items has a null id.
     */
    private var mailItems: List<MailListItem<*>> = emptyList()

    private var imageLoaderRepository: ImageLoaderRepository =
        Locator.from(context).locate(ImageLoaderRepository::class.java)

    init {
        // Stable ids let RecyclerView tell rows apart across notifyDataSetChanged; getItemId
        // supplies them from generatedId.
        setHasStableIds(true)
    }

    /**
     * Order matters: ids are filtered before removeStaleSelections builds its id set, so a
     * selection survives only if its item is still present. With needNotifyChanged false, the
     * caller must refresh the view itself.
     */
    @JvmOverloads
    fun setMailItems(items: List<MailListItem<*>>, needNotifyChanged: Boolean = true) {
        logger.d("setMailMessages size = ${items.size}, current mailItems size = ${mailItems.size}")
        mailItems = filterCorrectId(items)
        removeStaleSelections()
        if (needNotifyChanged) {
            notifyDataSetChanged()
        }
    }

    // Drops items without an id; an ArrayList is cleaned in place (a read-only list is copied)
    private fun filterCorrectId(items: List<MailListItem<*>>): List<MailListItem<*>> =
        if (items is ArrayList<MailListItem<*>>) {
            items.removeAll { passesNullIdCheck(it) }
            items
        } else {
            items.filterNot { passesNullIdCheck(it) }
        }

    // Returns true and reports the item when its id is missing
    private fun passesNullIdCheck(item: MailListItem<*>): Boolean {
        if (item.id == null) {
            reportNullId(item)
            return true
        }
        return false
    }

    private fun reportNullId(item: MailListItem<*>) {
        // The missing id is reported, not thrown: the item is dropped and loading goes on.
        Assertions.createFor(context, "LoadEntitiesNullId")
            .reportError(
                "Null id for mail item entity",
                IllegalStateException("Null id for mail item entity"),
                Descriptions.combine(
                    Descriptions.text("Item id: ${item.id}"),
                    Descriptions.text("Item generated id: ${item.generatedId}"),
                    Descriptions.text("Item type: ${item.javaClass}")
                )
            )
    }

    /**
     * Remembers the count before the change, so the listener gets one SELECT_UNSELECT_ALL call
     * covering all of it. Example: 2 selected before and 10 selectable items gives (2, 10).
     */
    private fun selectAll(select: Boolean) {
        val selectedCountFrom = stateList.selectedCount
        setAllSelected(select)
        notifyDataSetChanged()
        selectionListener?.onSelectionChanged(
            selectedCountFrom,
            stateList.selectedCount,
            OnMailItemSelectedListener.SelectionChangedReason.SELECT_UNSELECT_ALL,
            true
        )
    }

    private fun setSelectAllMode(mode: Boolean) {
        selectAllMode = mode
    }

    /**
     * Gives the position of the first item the header matcher accepts, found by a linear scan. It
     * is -1 when nothing matches, which is always the case with NothingMatcher.
     */
    private val headerIndex: Int
        get() {
            for (i in mailItems.indices) {
                val item = mailItems[i]
                if (headerMatcher.matches(item)) {
                    return i
                }
            }
            return -1
        }

    /**
     * Fails fast when no ItemViewType is registered for the number; getItemViewType normally
     * registers one before RecyclerView asks for a view.
     */
    private fun inflateViewForType(itemType: Int): View =
        (getViewType(itemType)
            ?: throw IllegalStateException("Item view type not found for $itemType")).createItemView(inflater)

    /**
     * The subclass builds the holder view for this number; the ItemViewType then wraps it in a
     * holder and wires its listeners to the container.
     */
    private fun createViewHolderForType(convertView: ViewGroup, itemType: Int): ItemViewHolder {
        val viewType = getViewType(itemType)
            ?: throw IllegalStateException("Item view type not found for $itemType")
        val viewHolder = viewType.createViewHolder(convertView, createHolderView(convertView, itemType)) as ItemViewHolder
        viewType.setupListeners(viewHolder, convertView)
        return viewHolder
    }

    /**
     * Keeps only selections whose id still appears among the items, comparing ids as text, the
     * form StateList keys use. Example: selected {a, b} and new items {b, c} leave {b}, and the
     * listener hears (2, 1) with reason UNKNOWN. Nothing is reported when the count is unchanged.
     */
    private fun removeStaleSelections() {
        val ids: MutableSet<String> = HashSet()
        for (mailItem in mailItems) {
            ids.add(mailItem.id.toString())
        }
        val oldCount = stateList.selectedCount
        // collect returns a new list, so removing from stateList inside this loop does not disturb
        // the iteration.
        for (selected in stateList.collect(true)) {
            if (!ids.contains(selected)) {
                stateList.remove(selected)
            }
        }
        if (oldCount != stateList.selectedCount) {
            selectionListener?.onSelectionChanged(
                oldCount,
                stateList.selectedCount,
                OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN,
                true
            )
        }
    }

    /**
     * Bit 1 of listMode, so true for modes 1 and 3.
     */
    @Keep
    private fun isAvatarMode(): Boolean = listMode == 1 || listMode == 3

    /**
     * Bit 2 of listMode, so true for modes 2 and 3.
     */
    @Keep
    private fun isSnippetMode(): Boolean = listMode == 2 || listMode == 3

    /**
     * Used by bindViewItem to choose between bindItem and bindAccessDenied for an item.
     */
    protected abstract fun isHeaderItem(header: MailListItem<*>): Boolean
    /**
     * The four create...ViewType builders back ensureViewType, one for each listMode value from 0
     * to 3.
     */
    protected abstract fun createSnippetViewType(position: Int): ItemViewType<ItemViewHolder, T, MailListItem<*>>
    protected abstract fun createAvatarSnippetViewType(position: Int): ItemViewType<ItemViewHolder, T, MailListItem<*>>
    protected abstract fun createDefaultViewType(position: Int): ItemViewType<ItemViewHolder, T, MailListItem<*>>
    protected abstract fun createAvatarViewType(position: Int): ItemViewType<ItemViewHolder, T, MailListItem<*>>

    /**
     * Called by setHeaderInfo only for a non-null info.
     */
    protected abstract fun createHeaderMatcher(headerInfo: HeaderInfo): Matcher<MailListItem<*>>
    /**
     * May return null; createViewHolderForType passes the result straight to the ItemViewType.
     */
    protected abstract fun createHolderView(convertView: ViewGroup, viewType: Int): T?

    override fun isMultiselect(): Boolean = selectAllMode

    /**
     * Items are selectable (the avatars turn into check boxes, a click toggles) in edit mode.
     */
    override fun canSelect(): Boolean = editMode

    fun isEditMode(): Boolean = editMode

    override fun getSelectedCount(): Int = stateList.selectedCount

    fun hasSelectedItems(): Boolean = stateList.selectedCount > 0

    /**
     * Returns the ids of items of the given class whose id is in ids. They come in the order of
     * the items, not of ids, and unknown ids are skipped.
     */
    fun <R> collectMatchingIds(clazz: Class<R>, ids: List<String>): List<String> {
        val matchingIds: MutableList<String> = ArrayList()
        for (item in mailItems) {
            if (clazz.isAssignableFrom(item.javaClass) && ids.contains(item.id.toString())) {
                matchingIds.add(item.id.toString())
            }
        }
        return matchingIds
    }

    /**
     * A null info clears the header; every call refreshes the whole list.
     */
    fun setHeaderInfo(info: HeaderInfo?) {
        val matcher = if (info == null) null else createHeaderMatcher(info)
        headerMatcher = matcher ?: NothingMatcher()
        notifyDataSetChanged()
    }

    interface Matcher<T> {
        fun matches(item: T): Boolean
    }

    /**
     * Matches nothing, so no item is treated as the header.
     */
    protected class NothingMatcher<T> : Matcher<T> {
        override fun matches(item: T): Boolean {
            return false
        }
    }

    /**
     * abort reports true only when the last evaluated list was empty; evaluate adds no text of its
     * own.
     */
    class SetMailsEvaluator : LogEvaluator<List<*>> {
        private var aborted = false

        override fun evaluate(objects: List<*>): String {
            aborted = objects.isEmpty()
            return ""
        }

        override fun abort(): Boolean {
            return aborted
        }
    }

    /**
     * Selecting walks the items and marks each selectable one without a per-item listener call,
     * though onSelectionCountChanged still runs for each. Deselecting just clears the map, so the
     * count drops to 0 at once with no callbacks. selectAll(Boolean) reports the total afterwards.
     */
    fun setAllSelected(select: Boolean) {
        setSelectAllMode(select)
        if (select) {
            for (item in mailItems) {
                if (isItemSelectable(item)) {
                    setItemSelected(item, select, false, OnMailItemSelectedListener.SelectionChangedReason.SELECT_UNSELECT_ALL)
                }
            }
        } else {
            stateList.clear()
        }
    }

    /**
     * The base number is the offset plus listMode; position is unused here but open to overrides.
     * Example: offset 4 with avatars and snippets on gives 7.
     */
    protected open fun getBaseViewType(position: Int): Int {
        return viewTypeOffset + listMode
    }

    /**
     * Every item is selectable by default; an override can keep some out of select-all.
     */
    protected open fun isItemSelectable(item: MailListItem<*>): Boolean {
        return true
    }

    /**
     * Uses select-all mode as the toggle state: when it is on, everything is cleared and selection
     * mode ends; when off, everything is selected.
     */
    fun toggleSelectAll() {
        if (isMultiselect()) {
            clearSelection()
        } else {
            selectAll()
        }
    }

    /**
     * Clears all selections with one listener call, then turns selection mode off.
     */
    fun clearSelection() {
        selectAll(false)
        updateSelectionMode(false)
    }

    /**
     * Clears only when select-all and selection mode are both on. Otherwise it selects everything
     * and turns selection mode on.
     */
    fun handleSelectionToggle() {
        if (isMultiselect() && isSelectionEnabled()) {
            clearSelection()
        } else {
            selectAll()
            updateSelectionMode(true)
        }
    }

    /**
     * An out-of-range position is reported through Assertions, and the first item is then returned
     * in its place.
     */
    open fun getItemAt(position: Int): MailListItem<*> =
        try {
            mailItems[position]
        } catch (e: IndexOutOfBoundsException) {
            val applicationContext: Context = context.applicationContext
            Assertions.createFor(applicationContext, "BaseMailMessagesAdapterIndexOutOfBounds")
                .fail(
                    "IndexOutOfBoundsException while getting item id",
                    Descriptions.combine(
                        Descriptions.text("position: $position"),
                        Descriptions.text("Item count: $itemCount"),
                        Descriptions.fromContext(applicationContext)
                    )
                )
            mailItems[0]
        }

    /**
     * Rebuilds listMode from the two appearance settings: avatars add 1 and snippets add 2, so
     * both on gives 3. Analytics then gets the two flags derived from it.
     */
    protected fun updateAnalyticsState() {
        var state = 0
        if (BaseSettingsActivity.isAvatarAppearance(context)) {
            state += 1
        }
        if (BaseSettingsActivity.isSnippetsAppearance(context)) {
            state += 2
        }
        listStateFlags = state
        MailAppDependencies.analytics(context).messageListState(isAvatarMode(), isSnippetMode())
    }

    /**
     * Returns the first match in list order, or null.
     */
    fun <R> findFirstById(clazz: Class<R>, id: String): R? {
        val items = findById(clazz, listOf(id))
        return if (items.isEmpty()) null else items[0]
    }

    /**
     * Refreshes only when a header row exists and the selection crosses between empty and
     * non-empty. For example, 0 to 1 or 1 to 0 refreshes, while 2 to 3 does not.
     */
    open fun onSelectionCountChanged(selectedCountFrom: Int, selectedCountTo: Int) {
        if (headerIndex > -1 && (selectedCountFrom == 0 || selectedCountTo == 0)) {
            notifyDataSetChanged()
        }
    }

    /**
     * Counts letters among the selected items: the visitor returns a number for each item, so a
     * selected thread adds all of its letters.
     */
    fun countItems(): Int {
        val visitor = MailListItemCountVisitor()
        var totalCount = 0
        for (item in selectedItems) {
            val itemCount = item.acceptVisitor(visitor) as Int
            totalCount += itemCount
        }
        return totalCount
    }

    /**
     * How many letters the loaded items stand for: a thread counts all of its letters.
     */
    fun getLoadedCount(): Int {
        val visitor = MailListItemCountVisitor()
        var loadedCount = 0
        for (item in mailItems) {
            loadedCount += item.acceptVisitor(visitor) as Int
        }
        return loadedCount
    }

    /**
     * Uses the same filter as collectMatchingIds, but returns the items themselves, cast to R
     * after the class check.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R> findById(clazz: Class<R>, ids: List<String>): List<R> {
        val identifiers: MutableList<R> = ArrayList()
        for (item in mailItems) {
            if (clazz.isAssignableFrom(item.javaClass) && ids.contains(item.id.toString())) {
                identifiers.add(item as R)
            }
        }
        return identifiers
    }

    @Suppress("UNCHECKED_CAST")
    open fun <R> filterByClass(clazz: Class<R>): List<R> {
        val list: MutableList<R> = ArrayList(mailItems.size)
        for (item in mailItems) {
            if (clazz.isAssignableFrom(item.javaClass)) {
                list.add(item as R)
            }
        }
        return list
    }

    /**
     * Drops all items and refreshes; stateList is left as it is.
     */
    fun clear() {
        logger.d("clear")
        mailItems = ArrayList()
        notifyDataSetChanged()
    }

    fun isHeaderHolder(holder: QuickActionsAdapter.QaHolder): Boolean {
        return holder is MailHeaderViewHolder<*, *>
    }

    fun isSelectionEnabled(): Boolean = selectionEnabled

    /**
     * An item is about to be opened or selected: a row left swiped open is closed first.
     */
    fun onItemActionStarted() {
        closeOpenItem()
    }

    override fun getItemCount(): Int =
        mailItems.size

    /**
     * Stable ids come from generatedId taken as a full Long value.
     */
    override fun getItemId(position: Int): Long =
        (getItemAt(position).generatedId as Number).toLong()

    /**
     * Open to overrides; ensureViewType and resolveViewType both branch on this value.
     */
    open val listMode: Int
        get() = listStateFlags

    open val items: List<MailListItem<*>>
        get() = mailItems

    /**
     * Registers a view type for the number on first use, so later create and bind calls find it.
     */
    override fun getItemViewType(position: Int): Int {
        val type = getBaseViewType(position)
        ensureViewType(position, type)
        return type
    }

    /**
     * Does nothing when the number is already known, whether from initViewTypes or an earlier
     * call. Otherwise it builds an ItemViewType from listMode, and a value outside 0..3 throws.
     * The builder gets the position of the first row seen with this number.
     */
    private fun ensureViewType(position: Int, type: Int) {
        if (getViewType(type) != null) {
            return
        }
        val item = when (listMode) {
            0 -> createDefaultViewType(position)
            1 -> createAvatarViewType(position)
            2 -> createSnippetViewType(position)
            3 -> createAvatarSnippetViewType(position)
            else -> throw IllegalArgumentException("wrong view type $listMode")
        }
        viewTypes.put(type, item)
    }

    /**
     * The quick-actions base keys each row by its stable id.
     */
    override fun getItemKey(position: Int): Any {
        return getItemId(position)
    }

    /**
     * The holder's extraInset carries the view type number set in createHolder, and that number
     * picks the ItemViewType to bind with.
     */
    override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {
        logger.d("bindView $position")
        super.onBindViewHolder(viewHolder, position)
        try {
            val item = getItemAt(position)
            val viewType: ItemViewType<ItemViewHolder, T, MailListItem<*>> =
                getViewType(viewHolder.extraInset)
                    ?: throw IllegalStateException("Item view type not found for " + viewHolder.extraInset)
            bindViewItem(viewHolder.itemView, viewHolder, item, position, viewType)
        } catch (e: IndexOutOfBoundsException) {
            val applicationContext: Context = context.applicationContext
            Assertions.createFor(applicationContext, "BaseMailMessagesAdapterIndexOutOfBounds")
                .fail(
                    "IndexOutOfBoundsException while getting item id",
                    Descriptions.combine(
                        Descriptions.text("position: $position"),
                        Descriptions.text("Item count: $itemCount"),
                        Descriptions.fromContext(applicationContext)
                    )
                )
        }
    }

    override fun getContext(): Context {
        return this.context
    }

    /**
     * Records the type number on the holder so binding and recycling can look up its ItemViewType
     * later.
     */
    override fun createHolder(view: QuickActionView, itemType: Int): ItemViewHolder {
        val holder = createViewHolderForType(view, itemType)
        holder.extraInset = itemType
        return holder
    }

    /**
     * Recycling looks in previousViewTypes first, so holders made before a creator change still go
     * back to the ItemViewType that made them.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        recycleViewType(holder, getRecycledViewType(holder.extraInset))
    }

    /**
     * Called by setViewTypeCreator after the table is swapped; subclasses register their types
     * here, for example through registerViewType and resolveViewType.
     */
    protected abstract fun initViewTypes(creator: ViewTypeFactoryCreator)

    override fun createContentView(view: ViewGroup, viewItemType: Int): View? {
        return inflateViewForType(viewItemType)
    }

    protected fun recycleViewType(viewHolder: ItemViewHolder?, viewType: ItemViewType<ItemViewHolder, T, MailListItem<*>>?) {
        viewType?.onViewRecycled(viewHolder)
    }

    fun setSelectionEnabled(enabled: Boolean) {
        updateSelectionMode(enabled)
    }

    /**
     * Turns select-all mode on before applying a restored state.
     */
    fun setSelectionState(state: StateList): Boolean {
        setSelectAllMode(true)
        return applySelectionState(state)
    }

    /**
     * Applies only when items are loaded, and returns false otherwise. The given StateList is used
     * as it is, edit mode is set without a refresh, and the listener hears a change from 0 to the
     * restored count.
     */
    open fun applySelectionState(state: StateList): Boolean {
        var success = false
        if (!mailItems.isEmpty()) {
            success = true
            stateList = state
            editMode = true
            selectionListener?.onSelectionChanged(0, state.selectedCount, OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN, true)
        }
        return success
    }

    /**
     * Each observer registration also registers the preference listener and rereads the appearance
     * flags, so listMode is current when the list first binds.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.registerOnSharedPreferenceChangeListener(preferencesListener)
        updateAnalyticsState()
    }

    fun getViewType(adapterItemType: Int): ItemViewType<ItemViewHolder, T, MailListItem<*>>? {
        return viewTypes[adapterItemType]
    }

    /**
     * On a new creator, the offset grows by 4, the old table moves to previousViewTypes,
     * initViewTypes fills a fresh table and the list refreshes so each row gets a new number.
     * Example: with offset 0 and mode 1 a row had type 1; after the first creator it gets 5.
     */
    fun setViewTypeCreator(creator: ViewTypeFactoryCreator) {
        if (this.viewTypeCreator == null || this.viewTypeCreator != creator) {
            this.viewTypeCreator = creator
            viewTypeOffset += 4 // +4 reserve for available layouts types
            previousViewTypes = viewTypes
            viewTypes = SparseArray()
            initViewTypes(creator)
            notifyDataSetChanged()
        }
    }

    /**
     * Looks the type up among the previous view types first, so holders created before the list
     * appearance changed can still be recycled. May return `null`.
     */
    fun getRecycledViewType(adapterItemType: Int): ItemViewType<ItemViewHolder, T, MailListItem<*>>? {
        val item = previousViewTypes[adapterItemType]
        if (item != null) {
            return item
        }
        // Holders created after the last creator change are found in the current table.
        val itemResult = viewTypes[adapterItemType]
        if (itemResult == null) {
            logger.w("Unable to retrieve view type for $adapterItemType")
        }
        return itemResult
    }

    /**
     * Tags the row view with true under tutorial_tag_key before binding. isHeaderItem then decides
     * the call: true binds through bindItem, false through bindAccessDenied.
     */
    protected fun bindViewItem(convertView: View, viewHolder: ItemViewHolder, header: MailListItem<*>, position: Int, viewType: ItemViewType<ItemViewHolder, T, MailListItem<*>>) {
        convertView.setTag(com.my.mail.R.id.tutorial_tag_key, true)
        if (isHeaderItem(header)) {
            viewType.bindItem(convertView, viewHolder, header, position)
        } else {
            viewType.bindAccessDenied(convertView, viewHolder, header, position)
        }
    }

    /**
     * Lets subclasses fill the table from initViewTypes.
     */
    protected fun registerViewType(adapterItemType: Int, viewType: ItemViewType<ItemViewHolder, T, MailListItem<*>>) {
        viewTypes.put(adapterItemType, viewType)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.unregisterOnSharedPreferenceChangeListener(preferencesListener)
    }

    /**
     * Refreshes only on an actual change and only when the caller asks; the new value is stored
     * either way, after the refresh call.
     */
    override fun onEditModeChanged(editMode: Boolean, updateDataSet: Boolean) {
        if (this.editMode != editMode && updateDataSet) {
            notifyDataSetChanged()
        }
        this.editMode = editMode
    }

    @Suppress("UNCHECKED_CAST")
    protected fun resolveViewType(viewTypeFactory: ViewTypeFactory): ItemViewType<ItemViewHolder, T, MailListItem<*>> {
        return when (listMode) {
            0 -> viewTypeFactory.createSimpleViewType()
            1 -> viewTypeFactory.createAvatarNotSnippetViewType()
            2 -> viewTypeFactory.createSnippetNotAvatarViewType()
            3 -> viewTypeFactory.createAvatarSnippetViewType()
            else -> throw IllegalArgumentException("wrong view type $listMode")
        } as ItemViewType<ItemViewHolder, T, MailListItem<*>>
    }

    /**
     * Returns the items, in list order, whose id is selected; selected ids with no loaded item are
     * left out.
     */
    val selectedItems: List<MailListItem<*>>
        get() {
            val selectedItems: MutableList<MailListItem<*>> = ArrayList()
            for (item in mailItems) {
                if (stateList.isSelected(item.id.toString())) {
                    selectedItems.add(item)
                }
            }
            return selectedItems
        }

    /**
     * Gives the selected ids in sorted order, since StateList keeps its entries in a TreeMap.
     */
    val selectedIds: List<String>
        get() = stateList.collect(true)

    fun selectAll() {
        selectAll(true)
    }

    fun updateSelectionMode(selection: Boolean) {
        selectionEnabled = selection
        // The listener gets the new selection value.
        selectionListener?.onSelectionModeChanged(selection)
    }

    /**
     * Always asks for a full refresh when notify is true.
     */
    fun setItemSelected(item: MailListItem<*>, select: Boolean, notify: Boolean, reason: OnMailItemSelectedListener.SelectionChangedReason) {
        updateItemSelection(item, select, notify, true, reason)
    }

    /**
     * Items not in the list are ignored. When a select-all selection is emptied step by step, for
     * example from 1 to 0, select-all mode ends. With notify false the listener is not called, but
     * onSelectionCountChanged always runs last.
     */
    fun updateItemSelection(item: MailListItem<*>, select: Boolean, notify: Boolean, updateDataset: Boolean, reason: OnMailItemSelectedListener.SelectionChangedReason) {
        if (!mailItems.contains(item)) {
            return
        }
        val oldCount = stateList.selectedCount
        stateList.select(item.id.toString(), select)
        val newCount = stateList.selectedCount
        // update select mode if empty selection list
        if (oldCount != 0 && newCount == 0 && isMultiselect()) {
            setSelectAllMode(false)
        }
        if (notify) {
            if (updateDataset) {
                notifyDataSetChanged()
                selectionListener?.onSelectionChanged(oldCount, newCount, reason, true)
            } else {
                selectionListener?.onSelectionChanged(oldCount, newCount, reason, false)
            }
        }
        onSelectionCountChanged(oldCount, newCount)
    }

    /**
     * Exposes the live StateList as Serializable for saving; setSelectionState can take it back.
     */
    val stateSnapshot: Serializable
        get() = stateList

    /**
     * Keeps a MailViewState for each id in a TreeMap. selectedCount equals the number of entries
     * with selected set to true, and it is updated on each change rather than recounted.
     */
    class StateList : Serializable {
        var selectedCount = 0
            private set
        private val stateMap: TreeMap<String, MailViewState> = TreeMap()

        fun clear() {
            stateMap.clear()
            selectedCount = 0
        }

        /**
         * Walks the map in key order; collect(false) returns ids that have an entry but are not
         * selected.
         */
        fun collect(selected: Boolean): List<String> {
            val keys: MutableList<String> = ArrayList()
            for ((key, value) in stateMap) {
                if (value.selected == selected) {
                    keys.add(key)
                }
            }
            return keys
        }

        operator fun get(id: String): MailViewState? {
            return stateMap[id]
        }

        fun isSelected(id: String): Boolean {
            val state = stateMap[id]
            return state?.selected ?: false
        }

        /**
         * Removing a selected entry lowers the count by one; removing an unselected or missing one
         * leaves it unchanged.
         */
        fun remove(key: String): MailViewState? {
            val state = stateMap.remove(key)
            if (state != null) {
                selectedCount += (if (state.selected) -1 else 0)
            }
            return state
        }

        /**
         * Counts only real changes: selecting an id that is already selected keeps the count, and
         * deselecting an unknown id adds an unselected entry with no count change. Example: with
         * count 2, select(x, true) for a new x gives 3.
         */
        fun select(id: String, selected: Boolean) {
            var state = stateMap[id]
            if (state == null) {
                state = MailViewState()
            }
            if (state.selected != selected) {
                selectedCount += (if (selected) 1 else -1)
            }
            state.selected = selected
            stateMap[id] = state
        }

        companion object {
            private const val serialVersionUID = 4266066081849642002L
        }
    }

    class MailViewState : Serializable {
        var selected = false

        companion object {
            private const val serialVersionUID = -5445174656769432568L
        }
    }

    companion object {
        private val logger = Log.getLog(BaseMailMessagesAdapter::class.java)

        /** The preference listener's work, as MailMessagesPrefsListener calls it. */
        @JvmStatic
        fun dispatchPreferenceChanged(adapter: BaseMailMessagesAdapter<*>, prefs: SharedPreferences?, key: String?) {
            when (key) {
                "prefs_key_appearance_avatar", "prefs_key_appearance_snippets" -> {
                    adapter.updateAnalyticsState()
                    adapter.notifyDataSetChanged()
                }
                "quick_action_settings" -> adapter.notifyDataSetChanged()
            }
        }
    }
}
