package ru.pelraro.ui.advancedfiltersview

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.core.view.isInvisible
import com.my.mail.R
import java.text.DateFormat
import java.util.Date

/**
 * The advanced filters of the mail search: letters with attachments, flagged or unread, a date
 * range, a folder and a transaction category. The flags are check boxes; the range, folder and
 * category are picked by the host's dialogs and set here. Each change is applied at once
 * ([AdvancedFiltersListener.onApplied]); [currentConfig] gives what is set.
 */
class AdvancedFiltersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** A date range, both ends included. */
    data class DatesRange(val beginDate: Date, val endDate: Date)

    /** A folder letters are searched in. */
    data class FolderData(val id: Long, val name: String)

    /** A transaction category letters are searched in. */
    data class TransactionData(val id: String, val name: String)

    /** All the advanced filters; a null range, folder or category filters nothing. */
    data class FiltersConfig(
        val isWithAttachments: Boolean,
        val isFlagged: Boolean,
        val isUnread: Boolean,
        val datesRange: DatesRange?,
        val folder: FolderData?,
        val transaction: TransactionData?
    ) {

        fun hasAnyFilter(): Boolean =
            isWithAttachments || isFlagged || isUnread || datesRange != null || folder != null || transaction != null
    }

    interface AdvancedFiltersListener {
        fun onOpened()
        fun onClosed()
        fun onApplied()
        fun onDatesClicked()
        fun onFolderClicked()
    }

    private val withAttachments = CheckBox(context)
    private val flagged = CheckBox(context)
    private val unread = CheckBox(context)
    private val dates = TextView(context)
    private val folderView = TextView(context)
    private val transactionView = TextView(context)

    private var folders: List<FolderData> = emptyList()
    private var transactionCategories: List<TransactionData> = emptyList()
    private var datesRange: DatesRange? = null
    private var folder: FolderData? = null
    private var transaction: TransactionData? = null
    private var listener: AdvancedFiltersListener? = null
    private var isExpanded = false

    init {
        orientation = VERTICAL
        withAttachments.setText(R.string.advanced_filters_with_attachments)
        flagged.setText(R.string.advanced_filters_flagged)
        unread.setText(R.string.advanced_filters_unread)
        listOf(withAttachments, flagged, unread).forEach { box ->
            addView(box)
            box.setOnCheckedChangeListener { _, _ -> listener?.onApplied() }
        }
        listOf(dates, folderView, transactionView).forEach { addView(it) }
        dates.setHint(R.string.advanced_filters_dates)
        folderView.setHint(R.string.advanced_filters_folder)
        dates.setOnClickListener { listener?.onDatesClicked() }
        folderView.setOnClickListener { listener?.onFolderClicked() }
        // Closed, the panel is hidden but still laid out: its owner expands it once it has its size.
        isInvisible = true
        updateTexts()
    }

    fun setFiltersListener(listener: AdvancedFiltersListener) {
        this.listener = listener
    }

    /** The folders the host offers; a folder picked by its dialog is set by [setSelectedFolder]. */
    fun setFolders(folders: List<FolderData>) {
        this.folders = folders
    }

    fun setTransactionCategories(categories: List<TransactionData>) {
        transactionCategories = categories
    }

    fun setSelectedDatesRange(datesRange: DatesRange?) {
        this.datesRange = datesRange
        onPicked()
    }

    fun setSelectedFolder(folder: FolderData?) {
        this.folder = folder
        onPicked()
    }

    fun setSelectedTransactionCategory(transaction: TransactionData?) {
        this.transaction = transaction
        onPicked()
    }

    fun currentConfig(): FiltersConfig = FiltersConfig(
        isWithAttachments = withAttachments.isChecked,
        isFlagged = flagged.isChecked,
        isUnread = unread.isChecked,
        datesRange = datesRange,
        folder = folder,
        transaction = transaction
    )

    /** Runs [action] once the filters have their size, i.e. at once when already laid out. */
    fun doOnFiltersLaidOut(action: () -> Unit) {
        doOnLayout { action() }
    }

    fun expand() {
        if (isExpanded) return
        isExpanded = true
        isInvisible = false
        listener?.onOpened()
    }

    fun collapse() {
        if (!isExpanded) return
        isExpanded = false
        isInvisible = true
        listener?.onClosed()
    }

    /** Clears every filter without reporting it (the owner resets its own state). */
    fun reset() {
        listOf(withAttachments, flagged, unread).forEach { box ->
            box.setOnCheckedChangeListener(null)
            box.isChecked = false
            box.setOnCheckedChangeListener { _, _ -> listener?.onApplied() }
        }
        datesRange = null
        folder = null
        transaction = null
        updateTexts()
    }

    private fun onPicked() {
        updateTexts()
        listener?.onApplied()
    }

    private fun updateTexts() {
        val format = DateFormat.getDateInstance(DateFormat.SHORT)
        dates.text = datesRange?.let { "${format.format(it.beginDate)} - ${format.format(it.endDate)}" } ?: ""
        folderView.text = folder?.name ?: ""
        transactionView.text = transaction?.name ?: ""
    }
}
