/*
 * Shows the folder list in a RecyclerView and routes user actions. The section gets its view model
 * from the fragment, acting as that model's View and passing the accessor as its data. Folder
 * clicks go to the view model; the selection returns through onFolderSelected, which tells the
 * listener and closes the drawer. Clean buttons on spam and trash open a confirm dialog aimed back
 * at the fragment, with a separate request code for each.
 */
package ru.pelraro.ui.folder.chooser

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.FolderType
import ru.pelraro.logic.content.HolderType
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.logic.content.MailBoxFolderEntryImpl
import ru.pelraro.march.viewmodel.obtainViewModel
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.dialogs.CleanConfirmDialog
import ru.pelraro.ui.fragments.adapter.folders.MultiHoldersAdapter
import ru.pelraro.ui.fragments.adapter.folders.holders.FolderHolder
import ru.pelraro.ui.fragments.adapter.folders.holders.HeaderHolder
import ru.pelraro.ui.fragments.adapter.folders.itemdecorators.HeaderItemDecoration

internal class FolderSectionView(
    private val navigationResolver: NavDrawerResolver,
    private val navigator: ViewNavigator,
    folderListener: FoldersFragmentListener?,
    private val fragment: Fragment,
    private val headerListener: HeaderHolder.HeaderClickListener,
    accessor: InteractorAccessInvoker
) : FolderHolder.FolderCleanButtonPressedListener, FolderChooserViewModel.View {

    /**
     * Nullable so that clearListener can detach it; later selections still close the drawer.
     */
    private var foldersListener: FoldersFragmentListener? = folderListener
    private val adapter = MultiHoldersAdapter()
    /**
     * Reads what the shared adapter shows in order to report meta folders.
     */
    private val analytics = FolderChooserAnalytic(adapter, fragment.requireContext())

    /**
     * The view model is obtained with this object as its View and the accessor as its data.
     */
    private val viewModel: FolderChooserViewModel = fragment.obtainViewModel(
        FolderChooserViewModel::class.java,
        this,
        accessor
    )

    /**
     * Only spam and trash have a clean action; clean presses for any other folder type are
     * ignored.
     */
    override fun onCleanButtonPressed(folder: MailBoxFolderEntry) {
        when (folder.folderType) {
            FolderType.SPAM -> showClearSpamConfirm(folder.id.toLong())
            FolderType.TRASH -> showClearBinConfirm(folder.id.toLong())
            else -> {}
        }
    }

    /**
     * Both dialogs use the same tag, and the request code is what tells the fragment which folder
     * was confirmed; commitAllowingStateLoss lets the dialog be added after state is saved, at the
     * cost of losing it on restore.
     */
    private fun showClearBinConfirm(trashId: Long) {
        val dialog = CleanConfirmDialog.newInstance(trashId)
        dialog.setTargetWithCode(fragment, RequestCode.CLEAR_BIN)
        fragment.parentFragmentManager.beginTransaction()
            .add(dialog, "CleanConfirmDialog").commitAllowingStateLoss()
    }

    private fun showClearSpamConfirm(spamId: Long) {
        val dialog = CleanConfirmDialog.newInstance(spamId)
        dialog.setTargetWithCode(fragment, RequestCode.CLEAR_SPAM)
        fragment.parentFragmentManager.beginTransaction()
            .add(dialog, "CleanConfirmDialog").commitAllowingStateLoss()
    }

    /**
     * Does not call the listener itself; the id goes through the view model and interactor and
     * comes back to onFolderSelected.
     */
    override fun onFolderClick(folder: MailBoxFolderEntry) {
        viewModel.selectFolder(folder.id.toLong())
    }

    /**
     * Example: login "a" with folders [hidden header, Spam] gives [header "a", header "hidden",
     * Spam entry]; header rows keep only their name.
     */
    override fun showFolders(activeLogin: String, folders: List<MailBoxFolder>) {
        val adapterItems = sequence<HolderType> {
            val folderItems = folders.asSequence().map {
                if (it.holderType == EnumHolderType.HEADER) {
                    HeaderHolder.HeaderItem(it.name)
                } else {
                    MailBoxFolderEntryImpl(
                        it.id,
                        it.name,
                        it.isSubFolder,
                        it.messagesCount,
                        it.isAccessRestricted,
                        it.unreadMessagesCount,
                        it.nestingLevel,
                        it.isArchive,
                        it.holderType,
                        it.isShared,
                        it.folderType,
                        it.shareType
                    )
                }
            }

            // The login header always comes first, even when the login is empty.
            yieldAll(sequenceOf(HeaderHolder.HeaderItem(activeLogin)))
            yieldAll(folderItems)
        }
        // The lazy sequence is evaluated once here; the adapter receives a fresh mutable list each
        // time.
        adapter.submitList(adapterItems.toMutableList())
        // While reporting is started, meta folders of the new list are reported too; those already
        // reported are not reported again.
        analytics.reportShownMetaFolders()
    }

    fun setEmptyView(newView: View?) {
        adapter.attachFooter(newView)
    }

    /**
     * The drawer closes even when no listener is set.
     */
    override fun onFolderSelected(folderId: Long) {
        foldersListener?.onFolderSelected(folderId)
        navigationResolver.closeDrawer()
    }

    fun startAnalytics() {
        analytics.start()
    }

    /**
     * Resets the analytics rather than only pausing them, so meta folders shown after the next
     * start are reported again.
     */
    fun stopAnalytics() {
        analytics.reset()
    }

    fun getAdapter() = adapter

    /**
     * The count includes the login header row.
     */
    fun getFolderCount() = adapter.itemCount

    fun setupRecyclerView(foldersRecycleView: RecyclerView) {
        foldersRecycleView.layoutManager = LinearLayoutManager(fragment.requireContext())
        foldersRecycleView.adapter = adapter

        adapter.run {
            // Folder rows call back into this section for clicks and clean buttons, while header
            // rows go to the header listener supplied by the caller.
            putHolderListener(EnumHolderType.FOLDER, this@FolderSectionView)
            putHolderListener(EnumHolderType.HEADER, headerListener)
        }
        foldersRecycleView.addItemDecoration(HeaderItemDecoration(foldersRecycleView, false))
    }

    fun clearListener() {
        foldersListener = null
    }

    /**
     * Follows the same path as a click, so the listener is told only when the selection comes back
     * from the interactor.
     */
    fun selectFolder(folder: MailBoxFolderEntry) {
        viewModel.selectFolder(folder.id.toLong())
    }

    companion object
}
