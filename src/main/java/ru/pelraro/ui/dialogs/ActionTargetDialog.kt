/*
 * Runs a serialized SearchResultAction through an ActionLauncher from a fragment with no dialog
 * window, then offers undo for it. When undo becomes ready, showUndo posts a snackbar through the
 * host activity and dismisses the fragment, and the snackbar's callback flushes the undoable when
 * the snackbar goes away. Activity results for the action's request codes re-attach the undoable
 * named in the result to this fragment. newInstance stores the action under the key that onCreate
 * reads.
 */
package ru.pelraro.ui.dialogs

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.my.mail.R
import ru.pelraro.logic.cmd.UndoListener
import ru.pelraro.logic.cmd.Undoable
import ru.pelraro.logic.content.Detachable
import ru.pelraro.snackbar.SnackbarAdapterCallback
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.adapter.SearchResultAction
import ru.pelraro.ui.fragments.mailbox.ActionLauncher
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.util.DetachableRegistryImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.sound.Sound
import ru.pelraro.util.sound.SoundService

@LogConfig(logTag = "ActionTargetDialog")
class ActionTargetDialog : AbstractAccessDialogFragment(), UndoListener {
    private val views = mutableMapOf<Int, View>()
    private val actionLauncher = ActionLauncher(this, DefaultMoveCompleteDialogFactory())

    // re-attaches the detachable registered under the id returned in the result
    private fun handleUndoResult(data: Intent?) {
        if (data != null) {
            val undoId = data.getStringExtra("extra_undo")
            if (!TextUtils.isEmpty(undoId)) {
                // The undo id travels as text and is used as an integer registry key; non-numeric
                // text makes toInt throw NumberFormatException.
                val cmdRegistry = undoId!!.toInt()
                val undoManagerRegistry = DetachableRegistryImpl.getInstance(context)
                val undoable = undoManagerRegistry.get(cmdRegistry) as Detachable?
                if (undoable != null) {
                    undoable.onAttach(this)
                }
            }
        }
    }

    private fun executeAction(arguments: Bundle?) {
        log.i("Start action $arguments")
        // Missing arguments throw IllegalStateException; a bundle without a SearchResultAction
        // under arg_action fails the cast.
        arguments?.run {
            getSerializable("arg_action").also {
                (it as SearchResultAction).execute(actionLauncher)
            }
        } ?: throw IllegalStateException("No arguments")
    }

    private fun clearViews() {
        views.clear()
    }

    override fun onUndoCompleted() {
        log.d("Undo expired")
        dismissAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        log.d("Result received request=$requestCode result=$resultCode data=$data")
        // Results for other request codes are ignored.
        if (SearchResultAction.requestCodes.contains(requestCode)) {
            handleUndoResult(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off the dialog window; the fragment only hosts the action and its undo flow.
        showsDialog = false
        // Runs the action only on first creation, so restoring from saved state does not repeat
        // it.
        if (savedInstanceState == null) {
            executeAction(arguments)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * The host activity must implement SnackbarUpdater, otherwise the cast or the not-null
     * assertion fails; the snackbar lasts for the undo delay from settings, and the fragment
     * dismisses itself right after posting it.
     */
    override fun showUndo(undoable: Undoable, message: String?, sound: Sound?) {
        log.d("Undo is ready")
        val clickListener = UndoableClickListener(undoable)
        val params = SnackbarParams()
                .setDuration(BaseSettingsActivity.getUndoDelay(context).toInt())
                .setMessage(message)
                .setAction(getString(R.string.undo_button), clickListener)
                .setCallback(SnackbarCallback(undoable))
        val activity = activity
        val updater = activity as SnackbarUpdater?
        updater!!.addSnackbar(params)

        if (sound != null) {
            SoundService.getInstance(context).play(sound)
        }
        dismissAllowingStateLoss()
    }

    private class SnackbarCallback constructor(private val undoable: Undoable) : SnackbarAdapterCallback() {
        override fun onShown() {
            log.d("Snackbar shown")
        }

        /**
         * Flush runs whenever the snackbar is dismissed.
         */
        override fun onDismissed() {
            log.d("Snackbar dismissed")
            undoable.flush()
        }
    }

    companion object {
        private val log = Log.getLog(ActionTargetDialog::class.java)

        /**
         * The undo button of the snackbar: the operation is undone.
         */
        @JvmStatic
        fun onUndoClick(undoable: Undoable, view: View) = undoable.undo()

        /**
         * Stores the action under arg_action, the key executeAction reads in onCreate.
         */
        fun newInstance(action: SearchResultAction): ActionTargetDialog =
                Bundle().apply { putSerializable("arg_action", action) }.run {
                    val actionDialog = ActionTargetDialog()
                    actionDialog.arguments = this
                    actionDialog
                }
    }
}
