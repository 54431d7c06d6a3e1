/*
 * A dialog fragment that shows a single-choice list of label resources with the current preference
 * value pre-checked. Picking a row sends that row's value back through DialogProvider and closes
 * the dialog. The cancel button only dismisses it. All input is read from the arguments each time
 * it is used.
 */
package ru.pelraro.settings.items.list

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import ru.pelraro.settings.R
import ru.pelraro.settings.items.DialogProvider

class ListPreferenceDialog() : DialogFragment() {

    /**
     * Keeps its input in the arguments, so the fragment manager can build the dialog anew when the
     * screen is recreated.
     */
    constructor(title: Int, labels: Int, values: Int, prefName: String, defValue: String) : this() {
        arguments = bundleOf("title" to title, "labels" to labels, "values" to values, "prefName" to prefName, "defValue" to defValue)
    }

    /**
     * requireArguments throws if the fragment was made with the no-argument constructor and never
     * given arguments.
     */
    private val title get() = requireArguments().getInt("title")
    private val labels get() = requireArguments().getInt("labels")
    private val values get() = requireArguments().getInt("values")
    private val prefName get() = requireArguments().getString("prefName")
    private val defValue get() = requireArguments().getString("defValue")

    companion object {
        @JvmStatic
        fun onCancelClick(dialog: DialogInterface?, @Suppress("UNUSED_PARAMETER") which: Int) {
            dialog?.dismiss()
        }

        @JvmStatic
        fun onItemClick(entryValues: Array<String>, listPreferenceDialog: ListPreferenceDialog, dialog: DialogInterface?, which: Int) {
            val bundle = Bundle()
            // The key "value" must match ITEM_VALUE in BaseListItemTile, which reads the result.
            bundle.putString("value", entryValues[which])
            // Throws if the dialog interface is null.
            dialog!!.dismiss()
            DialogProvider.deliverResult(listPreferenceDialog, bundle)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context!!)
        // Reads the default shared preferences file; a value stored in a different file is not
        // found, so defValue is used.
        val key =
            PreferenceManager.getDefaultSharedPreferences(context).getString(prefName, defValue)

        val entryValues = context!!.resources.getStringArray(values)
        // For values ["a","b","c"] and a stored "b", checked is 1. An unmatched value gives -1, so
        // no row is pre-checked.
        val checked = entryValues.indexOf(key)

        builder
            .setTitle(title)
            .setNegativeButton(R.string.cancel, ListPreferenceDismissClickListener.INSTANCE)
            .setSingleChoiceItems(labels, checked, ListPreferenceItemClickListener(entryValues, this))

        return builder.create()
    }
}
