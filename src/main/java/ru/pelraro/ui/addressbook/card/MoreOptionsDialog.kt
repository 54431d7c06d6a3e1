package ru.pelraro.ui.addressbook.card

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.pelraro.ui.addressbook.model.Action

/**
 * The contact card's list of further actions. The picked action goes to the target fragment,
 * which must be an ActionClickListener. The actions are kept in the arguments, so a dialog
 * restored after recreation shows the same list.
 */
class MoreOptionsDialog : DialogFragment() {

    fun setActions(actions: List<Action>) {
        arguments = Bundle().apply { putSerializable(ACTIONS_KEY, ArrayList(actions)) }
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun getActions(): List<Action> =
        arguments?.getSerializable(ACTIONS_KEY) as? List<Action> ?: emptyList()

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val actions = getActions()
        val titles = actions.map { getString(it.titleRes) }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setItems(titles) { _, which ->
                (targetFragment as? ActionClickListener)?.onActionClick(actions[which])
            }
            .create()
    }

    private companion object {
        const val ACTIONS_KEY = "more_options_actions"
    }
}
