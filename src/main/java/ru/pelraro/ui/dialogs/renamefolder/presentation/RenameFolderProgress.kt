/*
 * Runs one folder rename as a progress dialog. newInstance puts the folder into the base
 * arguments, startCommand reads it back and hands it to the view model, and onCreate observes the
 * view model's state and access events. SUCCESS shows a confirmation, sends RESULT_OK and closes,
 * while ERROR shows an error report and closes without a result. Access requests go to the base's
 * renderState.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.march.viewmodel.observe
import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel.State
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.reporter.AppReporter

/**
 * Progress dialog of a folder rename: FolderNameDialog hands it the folder already carrying the new
 * name; on success the target gets RESULT_OK.
 */
@AndroidEntryPoint
class RenameFolderProgress : Hilt_RenameFolderProgress() {

    companion object {
        private const val EXTRA_FOLDER = "folder"

        @JvmStatic
        fun newInstance(folder: MailBoxFolder): BaseCommandCompleteDialog {
            return RenameFolderProgress().apply {
                arguments = BaseCommandCompleteDialog.createArgs(0, R.string.folder_renaming_progress).also {
                    it.putSerializable(EXTRA_FOLDER, folder)
                }
            }
        }
    }

    /**
     * Fragment-scoped, so a recreated dialog gets the same view model and its current state.
     */
    private val viewModel: RenameFolderViewModel by viewModels()

    override fun startCommand() {
        // The cast fails if the arguments lack the folder, so the dialog must be built through
        // newInstance.
        val folder = requireArguments().getSerializable(EXTRA_FOLDER) as MailBoxFolder
        viewModel.rename(folder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Observers go first: the base starts the command from onCreate.
        observe(viewModel.state) { state ->
            when (state) {
                State.SUCCESS -> {
                    AppReporter.from(context)
                            .createBuilder()
                            .withMessageRes(R.string.rename_folder_status_ok)
                            .show()
                    // Only the success branch sends a result, so on ERROR the target hears
                    // nothing.
                    sendResultCode(Activity.RESULT_OK)
                    dismissAllowingStateLoss()
                }
                State.ERROR -> {
                    AbstractErrorReporter.from(requireContext())
                            .createBuilder()
                            .withMessageRes(R.string.rename_folder_status_error)
                            .show()
                    dismissAllowingStateLoss()
                }
                // The initial null state, before any answer, is ignored.
                null -> Unit
            }
        }
        observe(viewModel.accessEvents) { accessState ->
            renderState(accessState)
        }
        super.onCreate(savedInstanceState)
    }
}
