/*
 * Opens the advanced-filter pickers for search as separate activities and returns each choice to a
 * Kotlin callback. Each call builds a FiltersResultReceiver holding one callback, puts it in the
 * picker intent and starts the activity from the stored context. When the picker sends its result,
 * the receiver reads the chosen values from the Bundle and calls the callback only if both values
 * are present.
 */
package ru.pelraro.portal.kit.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import java.util.Date
import ru.pelraro.portal.kit.config.search.SingleSearchNavigator
import ru.pelraro.ui.AdvancedFiltersPickersActivity

internal class SingleSearchNavigatorImpl(
    private val appContext: Context
) : SingleSearchNavigator {

    /**
     * Built only through the companion factories; with a null Handler, onReceiveResult runs on
     * whichever thread calls send, so callbacks need not be on the main thread.
     */
    private class FiltersResultReceiver protected constructor() : ResultReceiver(null) {
        private var onDateSelected: ((Date, Date) -> Unit)? = null
        private var onFolderSelected: ((Long, String) -> Unit)? = null
        private var onTransactionSelected: ((String, String) -> Unit)? = null

        /**
         * The result code is ignored and a null Bundle does nothing; every callback that is set is
         * tried against the same Bundle.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            resultData?.let { data ->
                onDateSelected?.let { this.handleDate(data, it) }
                onFolderSelected?.let { this.handleFolder(data, it) }
                onTransactionSelected?.let { this.handleTransaction(data, it) }
            }
        }

        private fun handleDate(data: Bundle, callback: (Date, Date) -> Unit) {
            val begin = AdvancedFiltersPickersActivity.getBeginDate(data)
            val end = AdvancedFiltersPickersActivity.getEndDate(data)
            // A range needs both ends: if the picker returns a begin date but no end date, the
            // callback is not called.
            if (begin != null && end != null) {
                callback(begin, end)
            }
        }

        private fun handleFolder(data: Bundle, callback: (Long, String) -> Unit) {
            val folder = AdvancedFiltersPickersActivity.getFolder(data)
            val name = AdvancedFiltersPickersActivity.getFolderName(data)
            if (folder != null && name != null) {
                callback(folder.id, name)
            }
        }

        private fun handleTransaction(data: Bundle, callback: (String, String) -> Unit) {
            val category = AdvancedFiltersPickersActivity.getTransactionCategory(data)
            val name = AdvancedFiltersPickersActivity.getTransactionCategoryName(data)
            if (category != null && name != null) {
                callback(category.name, name)
            }
        }

        companion object {
            /**
             * Each factory fills one slot, so a date receiver never reacts to folder data, and the
             * reverse.
             */
            fun forDates(callback: (Date, Date) -> Unit) = FiltersResultReceiver().apply { onDateSelected = callback }

            fun forFolder(callback: (Long, String) -> Unit) = FiltersResultReceiver().apply { onFolderSelected = callback }
        }
    }

    /** The picker opens over the search as a screen of its own, and its choice comes back through the receiver. */
    override fun showDateSelectionDialog(beginDate: Date?, endDate: Date?, onSelected: (Date, Date) -> Unit) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        appContext.startActivity(AdvancedFiltersPickersActivity.createDatePickerIntent(appContext, beginDate, endDate,
            FiltersResultReceiver.forDates(onSelected)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun showFolderSelectionDialog(onSelected: (Long, String) -> Unit) {
        appContext.startActivity(AdvancedFiltersPickersActivity.createFolderPickerIntent(appContext,
            FiltersResultReceiver.forFolder(onSelected)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object
}
