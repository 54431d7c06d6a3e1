package ru.pelraro.ui.fragments.adapter.folders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.HolderType
import ru.pelraro.ui.fragments.adapter.folders.base.BaseHolder
import ru.pelraro.ui.fragments.adapter.folders.base.BaseMultiHoldersAdapter
import ru.pelraro.ui.fragments.adapter.folders.holders.FolderHolder
import ru.pelraro.ui.fragments.adapter.folders.holders.HeaderHolder

/**
 * Creates the rows of a folders list (BaseMultiHoldersAdapter) by holder type: section headers,
 * folders, and the footer, an empty row as tall as the view holding the focus, so that the last
 * folders can scroll out from under it (the list keeps a footer while such a view is set).
 */
class HoldersFactory(private val context: Context, @Suppress("UNUSED_PARAMETER") adapter: BaseMultiHoldersAdapter<*, *>) {

    fun createViewHolder(parent: ViewGroup, viewType: Int, focusedView: View?): BaseHolder<*> {
        val inflater = LayoutInflater.from(context)
        return when (EnumHolderType.getHolderEnum(viewType)) {
            EnumHolderType.HEADER -> HeaderHolder(inflater.inflate(R.layout.folders_header_item, parent, false), true)
            EnumHolderType.FOLDER -> FolderHolder(inflater.inflate(R.layout.folder_list_item, parent, false))
            EnumHolderType.FOOTER -> FooterHolder(Space(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, focusedView?.height ?: 0)
            })
            else -> throw IllegalArgumentException("No holder for view type $viewType")
        }
    }

    private class FooterHolder(view: View) : BaseHolder<HolderType>(view) {
        /**
         * The footer is empty room; it shows nothing.
         */
        override fun bind(item: HolderType) {}
    }
}
