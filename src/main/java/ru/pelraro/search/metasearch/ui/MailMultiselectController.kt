package ru.pelraro.search.metasearch.ui

import androidx.fragment.app.Fragment
import ru.pelraro.search.metasearch.data.model.MailMultiselectModel
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

/**
 * The selection of letters in the search results for group actions. Letters are kept by their
 * positions in the list; the screen's listener hears when a selection starts, changes and ends
 * (the group actions themselves are reported by the screen through the same listener).
 */
class MailMultiselectController {

    /** What the screen does when the selection changes and which group action was chosen. */
    interface OnMailSelectionChangedListener {
        fun onDelete()
        fun onMarkRead(isSelect: Boolean)
        fun onSelectionChanged()
        fun onMarkFlagged(isSelect: Boolean)
        fun onItemUnselected(isOneElementLeft: Boolean)
        fun onSelectionStarted()
        fun onMarkSpam(isSelect: Boolean)
        fun onArchive()
        fun onSelectionFinished()
        fun onMove()
        fun onSelectAll()
    }

    private var fragment: Fragment? = null
    private var model: MailMultiselectModel? = null
    private var listener: OnMailSelectionChangedListener? = null
    private var isMultiselectEnabled = false
    private var isSelecting = false
    private val selectedPositions = sortedSetOf<Int>()

    fun attachFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    internal fun attachModel(model: MailMultiselectModel) {
        this.model = model
    }

    fun setMultiselectEnabled(isEnabled: Boolean) {
        isMultiselectEnabled = isEnabled
        if (!isEnabled) finishSelection()
    }

    fun setOnMailSelectionChangedListener(listener: OnMailSelectionChangedListener) {
        this.listener = listener
    }

    fun isSelectionMode(): Boolean = isSelecting

    fun isMultiselectActive(): Boolean = isMultiselectEnabled && isSelecting

    /** The selected letters that are still in the list. */
    fun selectedItems(): Set<SearchResultUi.MailLetter> {
        val items = model?.items() ?: return emptySet()
        return selectedPositions.mapNotNullTo(LinkedHashSet()) { items.getOrNull(it) as? SearchResultUi.MailLetter }
    }

    /**
     * Selects the letter at [position], or unselects it when selected; the first selected letter
     * starts the selection mode.
     */
    fun toggleSelection(position: Int) {
        if (!isMultiselectEnabled) return
        if (model?.items()?.getOrNull(position) !is SearchResultUi.MailLetter) return
        if (selectedPositions.remove(position)) {
            model?.notifyItemChanged(position)
            listener?.onItemUnselected(selectedPositions.size == 1)
            return
        }
        selectedPositions.add(position)
        model?.notifyItemChanged(position)
        if (isSelecting) listener?.onSelectionChanged() else listener?.onSelectionStarted()
    }

    fun isSelected(position: Int): Boolean = position in selectedPositions

    /** Whether the selected letters are all in the spam folder (none selected: no). */
    fun isSpamFolder(): Boolean = selectedItems().let { items -> items.isNotEmpty() && items.all { it.mail.isInSpam } }

    fun startSelection() {
        isSelecting = true
    }

    /** Redraws the rows so they show their selection marks. */
    fun refreshSelection() {
        model?.notifyAllChanged()
    }

    fun selectAll() {
        val items = model?.items() ?: return
        items.forEachIndexed { position, item ->
            if (item is SearchResultUi.MailLetter) selectedPositions.add(position)
        }
        refreshSelection()
        listener?.onSelectionChanged()
    }

    fun finishSelection() {
        val wasSelecting = isSelecting || selectedPositions.isNotEmpty()
        isSelecting = false
        selectedPositions.clear()
        if (wasSelecting) refreshSelection()
    }

    /** Leaves the selection mode through the screen, which restores its search bar. */
    fun exitMultiselect() {
        if (isSelecting) listener?.onSelectionFinished() else finishSelection()
    }

    /** The selected positions to keep over a restart; null when nothing is selected. */
    fun savedPositions(): ArrayList<Int>? =
        if (selectedPositions.isEmpty()) null else ArrayList(selectedPositions)

    fun restoreSelection(positions: List<Int>) {
        selectedPositions.clear()
        selectedPositions.addAll(positions)
        isSelecting = selectedPositions.isNotEmpty()
    }

    /** Forgets the screen, its list and its listener with the view that held them. */
    fun release() {
        fragment = null
        model = null
        listener = null
    }
}
