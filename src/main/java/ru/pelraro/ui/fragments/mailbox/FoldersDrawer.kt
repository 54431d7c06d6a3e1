package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.folder.chooser.FolderSectionView
import ru.pelraro.ui.fragments.adapter.folders.holders.HeaderHolder
import ru.pelraro.utils.CastUtils

/**
 * Bottom drawer with the current account's folders. A picked folder goes to the host activity
 * when it is a FoldersFragmentListener; the host must be a NavDrawerResolver, which closes the
 * drawer after the pick.
 */
@AndroidEntryPoint
class FoldersDrawer : Hilt_FoldersDrawer(), ViewNavigator, HeaderHolder.HeaderClickListener {

    private var folderSectionView: FolderSectionView? = null
    private var foldersList: RecyclerView? = null
    private val accessibilityDelegate = FoldersDrawerAccessibilityDelegate()

    override fun getLayoutResId(): Int = R.layout.folders_drawer

    override fun isDraggable() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        val list = view.findViewById<RecyclerView>(R.id.folder_list)
        foldersList = list
        folderSectionView = FolderSectionView(
            CastUtils.checkedCastTo(activity, NavDrawerResolver::class.java),
            this,
            activity as? FoldersFragmentListener,
            this,
            this,
            accessor
        ).also { it.setupRecyclerView(list) }
        // The first rows are bound only after layout, so accessibility is set up then.
        list.post(FoldersDrawerRunnable(this, savedInstanceState))
    }

    override fun onResume() {
        super.onResume()
        folderSectionView?.startAnalytics()
    }

    override fun onPause() {
        folderSectionView?.stopAnalytics()
        super.onPause()
    }

    override fun onDestroyView() {
        folderSectionView?.clearListener()
        folderSectionView = null
        foldersList = null
        super.onDestroyView()
    }

    /**
     * The header row shows the current account; tapping it opens the accounts drawer.
     */
    override fun onHeaderClicked() {
        CastUtils.checkedCastTo(requireActivity(), NavDrawerResolver::class.java).showAccountsDrawer()
    }

    override fun canNavigate(): Boolean = isAdded && !isStateSaved

    override fun closeScreen() {
        collapse()
    }

    companion object {
        /**
         * Focuses the login header on first creation and lets focus moving through the folders
         * expand the drawer and scroll the list. Does nothing once the view is gone.
         */
        @JvmStatic
        fun setupAccessibility(drawer: FoldersDrawer, savedInstanceState: Bundle?) {
            val list = drawer.foldersList ?: return
            val sectionView = drawer.folderSectionView ?: return
            drawer.accessibilityDelegate.setupHeaderAccessibility(list.getChildAt(0), savedInstanceState)
            drawer.accessibilityDelegate.setupAccessibility(
                sectionView.getAdapter(),
                { drawer.getBottomSheetState() ?: BottomSheetBehavior.STATE_HIDDEN },
                list,
                { drawer.expand() }
            )
        }
    }
}
