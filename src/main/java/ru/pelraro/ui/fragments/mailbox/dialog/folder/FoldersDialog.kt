/*
 * Shows a folder picker that fills its list from a view model's state flow and returns the picked
 * folder to the caller as an Intent result. The account name from newInstance is read back in
 * createAdapter to start an account-wide load. loadRealFolders starts a second, access-checked
 * load. Both loads feed the same state, so the latest non-empty list is what the adapter shows. An
 * AccessError state finishes the whole host activity, not just the dialog.
 */
package ru.pelraro.ui.fragments.mailbox.dialog.folder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.march.viewmodel.collectFlow
import ru.pelraro.ui.dialogs.FolderSelectDialog
import ru.pelraro.ui.fragments.adapter.folders.FoldersDialogListAdapter
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersListAdapter

class FoldersDialog : FolderSelectDialog() {

    private val viewModel: FoldersDialogViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Collection is set up on each onCreateView call, and a StateFlow hands its current value
        // to a new collector, so a list loaded earlier is shown again.
        observeViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun observeViewModel() {
        collectFlow(viewModel.getStateFlow()) { state ->
            when (state) {
                is FoldersDialogViewModel.State.Success -> showFolders(state.folders)
                is FoldersDialogViewModel.State.AccessError -> closeScreen()
            }
        }
    }

    override fun showFolders(folders: List<MailBoxFolder>) {
        foldersAdapter.setItems(folders)
    }

    private fun closeScreen() {
        requireActivity().finish()
    }

    override fun createAdapter(context: Context): BaseFoldersListAdapter<*, *> {
        // Starts the account load as a side effect of building the adapter; with no
        // extra_account_name argument nothing is loaded here, and only loadRealFolders can fill
        // the list.
        val folderAdapter = FoldersDialogListAdapter(context, folderIds)
        requireArguments().getString("extra_account_name")?.let { viewModel.loadFolders(it) }
        return folderAdapter
    }

    override fun loadRealFolders() =
        viewModel.loadFilteredFolders(accessInvoker)

    override fun onFolderSelected(folder: MailBoxFolderEntry) {
        val data = Intent()
        // The cast throws ClassCastException unless the entry's id is a Long at runtime.
        data.putExtra("folder_id", folder.id as Long)
        data.putExtra("folder_name", folder.getName(activity))
        sendResult(Activity.RESULT_OK, data)
    }

    companion object {

        fun newInstance(
            accountName: String?,
            @StringRes titleResId: Int,
            vararg disabledFolderIds: Long
        ): FolderSelectDialog = FoldersDialog().apply {
            // Undo is not offered, and the account name is stored under the same key that
            // createAdapter reads back.
            arguments = createArgumentsWithoutUndo(titleResId, null, *disabledFolderIds)
                .apply { putString("extra_account_name", accountName) }
        }
    }
}
