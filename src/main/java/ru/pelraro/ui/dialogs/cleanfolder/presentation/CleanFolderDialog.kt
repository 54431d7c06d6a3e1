package ru.pelraro.ui.dialogs.cleanfolder.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.my.mail.R
import ru.pelraro.march.viewmodel.observe
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.SnackBarUpdaterHolder
import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog
import ru.pelraro.ui.dialogs.cleanfolder.CleanFolderResult
import ru.pelraro.util.sound.SoundService
import ru.pelraro.util.sound.Sounds

@AndroidEntryPoint
class CleanFolderDialog : Hilt_CleanFolderDialog() {

    @Inject
    lateinit var soundService: SoundService

    private val viewModel: CleanFolderViewModel by viewModels()

    private var snackbarUpdater: SnackbarUpdater? = null

    companion object {

        private fun createArguments(title: Int, message: Int, folderId: Long): Bundle {
            val createArguments = BaseCommandCompleteDialog.createArgs(title, message)
            createArguments.putLong("folder", folderId)
            return createArguments
        }

        @JvmStatic
        fun newInstance(folderId: Long): CleanFolderDialog {
            val fragment = CleanFolderDialog()
            // A title of 0 means no title resource is supplied; only the progress message is set.
            fragment.arguments = createArguments(0, R.string.cleaning_progress, folderId)
            return fragment
        }
    }

    private fun observeViewModel() {
        // Success and error both play the removal sound and dismiss the dialog; only an error adds
        // a snackbar.
        observe(viewModel.resultFlow) {
            handleResult(it)
        }
        observe(viewModel.accessFlow) {
            accessInvoker.updateAccessState(it)
        }
    }

    private fun playCompletionSound() {
        soundService.play(Sounds.removeSound())
    }

    private fun handleResult(result: CleanFolderResult) {
        when (result) {
            CleanFolderResult.Success -> {
                playCompletionSound()
                // Allows dismissal after onSaveInstanceState, when a plain dismiss would throw.
                dismissAllowingStateLoss()
            }
            CleanFolderResult.Error -> {
                playCompletionSound()
                dismissAllowingStateLoss()
                // No snackbar is shown when the activity is not a SnackBarUpdaterHolder or the
                // dialog has lost its context.
                snackbarUpdater?.let {
                    context?.let { context ->
                        it.addSnackbar(
                            SnackbarParams().apply {
                                message = context.getString(R.string.offline_search_connection_error)
                                // Duration is 2750, passed to SnackbarParams as given.
                                duration = 2750
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Taken once on attach; it stays null if the host activity is not a SnackBarUpdaterHolder.
        snackbarUpdater = (activity as? SnackBarUpdaterHolder)?.snackbarUpdater
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Observers are registered on each view creation, before the base dialog builds its view.
        observeViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun loadFolder() {
        // getLong returns 0 when "folder" is missing, so instances should come from newInstance.
        val folder = requireArguments().getLong("folder")
        viewModel.cleanFolder(folder)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    private var viewCache = mutableMapOf<Int, View>()
}
