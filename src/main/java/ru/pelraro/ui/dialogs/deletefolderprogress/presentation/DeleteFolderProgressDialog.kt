/*
 * Shows a progress dialog while a mail folder is deleted and reports the outcome as a snackbar.
 * newInstance stores the folder in the fragment arguments. When the base dialog calls
 * startCommand, the folder is read back and handed to DeleteFolderProgressViewModel. The dialog
 * observes the view model's result and access flows. A result dismisses the dialog and shows a
 * status message, while an access state goes to accessInvoker, whose retry path runs the deletion
 * again inside the view model. The snackbar updater is taken from the host activity in onAttach
 * and is used after dismissal.
 */
package ru.pelraro.ui.dialogs.deletefolderprogress.presentation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.fragment.app.viewModels

import com.my.mail.R

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.march.viewmodel.observe
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.SnackBarUpdaterHolder
import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog
import ru.pelraro.ui.dialogs.deletefolderprogress.presentation.model.DeleteFolderProgressResult

class DeleteFolderProgressDialog : BaseCommandCompleteDialog() {
    companion object {
        @JvmStatic
        fun newInstance(folder: MailBoxFolder): DeleteFolderProgressDialog {
            return DeleteFolderProgressDialog().apply {
                arguments = buildArguments(
                    title = 0,
                    message = R.string.folder_deleting_progress,
                    folder = folder
                )
            }
        }

        private fun buildArguments(title: Int, @StringRes message: Int, folder: MailBoxFolder) = BaseCommandCompleteDialog.createArgs(title, message).apply {
            // startCommand reads the folder back under this same key, so the two strings must stay
            // equal.
            putSerializable("extra_folder", folder)
        }
    }

    private val viewModel: DeleteFolderProgressViewModel by viewModels()
    private var snackbarUpdater: SnackbarUpdater? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host activity does not implement SnackBarUpdaterHolder, and then
        // showStatusSnackbar shows nothing.
        snackbarUpdater = (activity as? SnackBarUpdaterHolder)?.snackbarUpdater
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Subscriptions are made before the view is returned. Because resultFlow is a StateFlow,
        // each new subscription first receives its current value, which is null on a fresh view
        // model.
        observeViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun observeViewModel() {
        observe(viewModel.resultFlow) {
            handleResult(it)
        }
        observe(viewModel.accessFlow) {
            accessInvoker.updateAccessState(it)
        }
    }

    private fun handleResult(result: DeleteFolderProgressResult?) {
        when (result) {
            DeleteFolderProgressResult.Success -> {
                // Only success sends RESULT_OK to the caller; the error branches dismiss without
                // sending a result code.
                sendResultCode(Activity.RESULT_OK)
                dismissAllowingStateLoss()
                showStatusSnackbar(R.string.delete_folder_status_ok)
            }

            DeleteFolderProgressResult.FolderNotExistError -> {
                dismissAllowingStateLoss()
                showStatusSnackbar(R.string.delete_folder_status_not_exist)
            }

            DeleteFolderProgressResult.FolderAccessDeniedError -> {
                // A folder access denial shows the same generic error text as the Error case.
                dismissAllowingStateLoss()
                showStatusSnackbar(R.string.delete_folder_status_error)
            }

            DeleteFolderProgressResult.Error -> {
                dismissAllowingStateLoss()
                showStatusSnackbar(R.string.delete_folder_status_error)
            }

            // Null is the initial StateFlow value, before any outcome exists.
            null -> Unit
        }
    }

    private fun showStatusSnackbar(@StringRes messageRes: Int) {
        // The message is resolved from resources, so both the updater and an attached context are
        // needed; otherwise the status is dropped without notice.
        if (snackbarUpdater != null && context != null) {
            val snackbarParams = SnackbarParams()
            snackbarParams.message = requireContext().getString(messageRes)
            snackbarParams.duration = 2750
            snackbarUpdater?.addSnackbar(snackbarParams)
        }
    }

    override fun startCommand() {
        // A missing argument gives null, which the view model reports as Error.
        val folder: MailBoxFolder? = requireArguments().getSerializable("extra_folder") as MailBoxFolder?
        viewModel.deleteFolder(folder)
    }

}
