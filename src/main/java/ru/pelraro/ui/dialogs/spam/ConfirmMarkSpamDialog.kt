/*
 * Runs the mark-as-spam flow from an invisible dialog fragment. The factory methods pack the
 * editor factory, undo provider, undo listener and remove-dialog flag into arguments, and
 * startCommand reads them back and passes them to ConfirmMarkSpamViewModel.markAsSpam. The view
 * model then calls back through the View methods to show or hide a spinner, open a confirmation
 * dialog, run an undoable MarkSpamOperation, or close this fragment. Each follow-up dialog or
 * operation is aimed at this fragment's target fragment, so results go to the caller rather than
 * to this short-lived fragment.
 */
package ru.pelraro.ui.dialogs.spam

import android.os.Bundle
import android.view.View
import com.my.mail.R
import kotlin.jvm.JvmStatic
import ru.pelraro.logic.cmd.UndoPreparedListener
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.impl.EditOperationFactory
import ru.pelraro.logic.content.impl.MarkSpamOperation
import ru.pelraro.march.viewmodel.obtainViewModel
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.EntityAction
import ru.pelraro.ui.dialogs.InvisibleCompleteDialog
import ru.pelraro.ui.dialogs.MarkSpamDialog
import ru.pelraro.ui.dialogs.SimpleProgressDialog
import ru.pelraro.ui.fragments.OperationConfirmDialog
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider
import ru.pelraro.utils.CastUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ConfirmMarkSpamDialog")
internal class ConfirmMarkSpamDialog : InvisibleCompleteDialog(), ConfirmMarkSpamViewModel.View {

    private val views = mutableMapOf<Int, View>()

    /**
     * Read from the arguments on each access; newInstance stores true here, and a missing key
     * reads as false.
     */
    private val showRemoveDialog: Boolean
        get() = requireArguments().getBoolean("extra_show_remove_dialog")

    /**
     * Stays null until startCommand obtains it, so markAsSpam runs only from there.
     */
    private var viewModel: ConfirmMarkSpamViewModel? = null
    /**
     * Keeps the spinner shown by showProgressDialog so dismissProgressDialog can reach it without
     * a tag lookup.
     */
    private var progressDialog: SimpleProgressDialog? = null

    override fun showProgress() {
        showProgressDialog()
    }

    override fun hideProgress() {
        dismissProgressDialog()
    }

    override fun close() {
        dismissAllowingStateLoss()
    }

    private fun showProgressDialog() {
        log.d("showProgressDialog")
        // The spinner reports cancellation to this fragment's target with CANCEL_LOADING, and it
        // is committed with state loss allowed so adding it does not fail after the state is
        // saved.
        progressDialog = SimpleProgressDialog.newInstance(resources.getText(R.string.loading_progress) as String).apply {
            setTargetFragment(
                this@ConfirmMarkSpamDialog.targetFragment,
                RequestCode.CANCEL_LOADING.id()
            )
            val ft = this@ConfirmMarkSpamDialog.parentFragmentManager.beginTransaction()
            ft.add(this, "tag_selsec_emails_spinner")
            ft.commitAllowingStateLoss()
        }
    }

    private fun dismissProgressDialog() {
        log.d("dismissProgressDialog")
        // Falls back to the tag lookup when the field is null, such as after this fragment was
        // recreated while the spinner fragment stayed in the manager.
        val dialog =
            progressDialog ?: parentFragmentManager.findFragmentByTag("tag_selsec_emails_spinner") as SimpleProgressDialog?
        dialog?.let {
            it.dismissAllowingStateLoss()
            progressDialog = null
        }
    }

    override fun showConfirmSpamAndDelete(
        editorFactory: EditorFactory,
        isRemoveAfterSpamNewslettersOnly: Boolean,
        isRemoveAfterSpamGrantedByDefault: Boolean
    ) {
        // The confirmation dialog gets the spam operation plus both remove-after-spam flags so it
        // can offer deletion, and its result code comes from EntityAction.SPAM for the factory's
        // entity.
        OperationConfirmDialog.newInstance(
            EditOperationFactory(editorFactory).createSpamOperation(),
            isRemoveAfterSpamNewslettersOnly,
            isRemoveAfterSpamGrantedByDefault
        )
            .apply {
                setTargetWithCode(
                    this@ConfirmMarkSpamDialog.targetFragment,
                    EntityAction.SPAM.getCode(editorFactory.entity)
                )
                this@ConfirmMarkSpamDialog.parentFragmentManager.beginTransaction()
                    .add(this, "MarkSpamComplete")
                    .commitAllowingStateLoss()
            }
    }

    override fun showUndoableSpamDialog(
        editorFactory: EditorFactory,
        undoStringProvider: UndoStringProvider,
        listener: UndoPreparedListener
    ) {
        // Runs the spam operation at once with no confirmation; it uses the activity's fragment
        // manager rather than the parent one and reports to the target fragment under MARK_SPAM.
        val operation = MarkSpamOperation.Builder()
            .setFragmentManager(requireActivity().supportFragmentManager)
            .setTargetFragment(targetFragment, RequestCode.MARK_SPAM)
            .setEditorFactory(editorFactory)
            .setUndoStringProvider(undoStringProvider)
            .setUndoListener(listener)
            .setRequestCode(RequestCode.MARK_SPAM)
            .build()
        operation.execute()
    }

    override fun showConfidenceInAddressBookDialog(
        editorFactory: EditorFactory,
        message: String,
        analyticsTag: String
    ) {
        // The answer reaches the target fragment under MARK_SPAM_ADDRESS_BOOK, and the dialog
        // shares its tag with the spam-and-delete confirmation.
        val confirmDialog = MarkSpamDialog.newInstance(message, editorFactory, analyticsTag)
        confirmDialog.setTargetWithCode(targetFragment, RequestCode.MARK_SPAM_ADDRESS_BOOK)
        parentFragmentManager.beginTransaction()
            .add(confirmDialog, "MarkSpamComplete")
            .commitAllowingStateLoss()
    }

    override fun startCommand() {
        log.d("onPerformAction()")
        // The activity must implement AccessorHolder, since its interactorAccessor becomes the
        // view model's component.
        viewModel = obtainViewModel(
            requireActivity(),
            ConfirmMarkSpamViewModel::class.java,
            view = this,
            component = CastUtils.checkedCastTo(requireActivity(), AccessorHolder::class.java)
                .interactorAccessor
        )
        // Each argument must be non-null, because these casts to non-null types throw on null.
        val factory = requireArguments().getSerializable("editor_factory") as EditorFactory
        val provider = requireArguments().getSerializable("undo_messages_provider") as UndoStringProvider
        val listener = requireArguments().getSerializable("extra_undo_prepared_listener") as UndoPreparedListener
        viewModel?.markAsSpam(
            factory,
            showRemoveDialog,
            provider,
            listener
        )
    }

    fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    companion object {
        private val log = Log.getLog(ConfirmMarkSpamDialog::class.java)

        /**
         * Same as newInstanceWithRemoveDialog with the remove dialog turned on.
         */
        @JvmStatic
        fun newInstance(
            editorFactory: EditorFactory?,
            undoStringProvider: UndoStringProvider?,
            undoPreparedListener: UndoPreparedListener?
        ) =
            newInstanceWithRemoveDialog(
                editorFactory,
                true,
                undoStringProvider,
                undoPreparedListener
            )

        @JvmStatic
        fun newInstanceWithRemoveDialog(
            editorFactory: EditorFactory?,
            showDeleteDialog: Boolean,
            undoStringProvider: UndoStringProvider?,
            undoPreparedListener: UndoPreparedListener?
        ): ConfirmMarkSpamDialog {
            log.d("CheckSenderInAddressBookCompleteDialog()")
            return ConfirmMarkSpamDialog().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones read in startCommand and showRemoveDialog.
                    putSerializable("editor_factory", editorFactory)
                    putSerializable("undo_messages_provider", undoStringProvider)
                    putSerializable("extra_undo_prepared_listener", undoPreparedListener)
                    putBoolean("extra_show_remove_dialog", showDeleteDialog)
                }
            }
        }
    }
}
