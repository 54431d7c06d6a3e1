/*
 * Progress dialog that creates a mailbox folder through CreateFolderProgressViewModel.
 * startCommand passes the folder stored in the arguments to the view model, and the observers set
 * up in onCreate react to its state: success reports a confirmation, sends RESULT_OK and
 * dismisses, error reports a failure and dismisses, and any other state just dismisses. Access
 * events go to renderState.
 */
package ru.pelraro.ui.dialogs

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.march.viewmodel.observe
import ru.pelraro.ui.dialogs.CreateFolderProgressViewModel.State
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.reporter.AppReporter

@AndroidEntryPoint
class CreateFolderProgress : Hilt_CreateFolderProgress() {

    companion object {
        private const val EXTRA_FOLDER = "folder"

        /**
         * Adds the folder, which may be null, to the base title and message arguments under the
         * folder key.
         */
        fun buildArguments(title: Int, message: Int, folder: MailBoxFolder?): Bundle {
            return BaseCommandCompleteDialog.createArgs(title, message).also {
                it.putSerializable(EXTRA_FOLDER, folder)
            }
        }

        @JvmStatic
        fun newInstance(folder: MailBoxFolder?): BaseCommandCompleteDialog {
            return CreateFolderProgress().apply {
                arguments = buildArguments(
                        0,
                        R.string.folder_creating_progress, folder
                )
            }
        }
    }

    private val viewModel: CreateFolderProgressViewModel by viewModels()

    override fun startCommand() {
        val arguments = arguments
        // Without arguments nothing is started.
        if (arguments != null) {
            // The cast requires a non-null folder; one stored as null by newInstance makes it
            // throw.
            val folder = arguments.getSerializable(EXTRA_FOLDER) as MailBoxFolder
            viewModel.perform(folder)
        }
    }

    fun showError() = showErrorMessage(requireContext())


    fun onCreateSuccess() {
        AppReporter.from(context)
                .createBuilder()
                .withMessageRes(R.string.add_folder_status_ok)
                .show()
        // Only the success path sends a result code; the error path sends none.
        sendResultCode(Activity.RESULT_OK)

    }

    private fun showErrorMessage(context: Context) {
        AbstractErrorReporter.from(context)
                .createBuilder()
                .withMessageRes(R.string.add_folder_status_error)
                .show()
    }

    fun cancel() {
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both observers are registered before super.onCreate runs.
        observe(viewModel.state) { state ->
            when (state) {
                State.SUCCESS -> {
                    onCreateSuccess()
                    cancel()
                }
                State.ERROR -> {
                    showError()
                    cancel()
                }
                else -> cancel()
            }
        }
        observe(viewModel.accessEvents) { state ->
            renderState(state)
        }
        super.onCreate(savedInstanceState)
    }
}
