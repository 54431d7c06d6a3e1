package ru.pelraro.ui.fragments.adapter.folders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.logic.content.HolderType
import ru.pelraro.ui.fragments.adapter.folders.base.BaseHolder
import ru.pelraro.ui.fragments.adapter.folders.base.BaseMultiHoldersAdapter

/**
 * The folder lists' adapter over rows of any holder kind (headers, folders, a footer); a row's id
 * is its item's holder id.
 */
class MultiHoldersAdapter : BaseMultiHoldersAdapter<HolderType, BaseHolder<HolderType>>() {

    override fun getItemId(position: Int): Long = getItem(position).holderId ?: RecyclerView.NO_ID

    /**
     * Keeps a footer row for the view from the next submitted list on; null drops the footer.
     */
    fun attachFooter(view: View?) = BaseMultiHoldersAdapter.updateFocusedView(view, this)
}
