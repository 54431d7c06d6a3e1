/*
 * Adapts a list of info cells to rows, picking a holder class from each cell's subtype. It passes
 * a shared lock flag to every bind. New items clear the lock, and locking rebinds all current rows
 * so they become dimmed and non-clickable.
 */
package com.vk.auth.modal.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class InfoScopeAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * The lock applies to all rows at once and is read on every bind.
     */
    private var isUiLocked = false

    var items: MutableList<ModalAuthContract.InfoCell> = mutableListOf()

    /**
     * The when covers every InfoCell subtype, and each one gets its own view type constant.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ModalAuthContract.InfoCell.InfoAuthCell -> TYPE_BASE
            is ModalAuthContract.InfoCell.InfoScopeCell -> TYPE_SCOPE
            is ModalAuthContract.InfoCell.InfoDomainCell -> TYPE_DOMAIN
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        TYPE_BASE -> InfoViewHolder(parent)
        TYPE_SCOPE -> ScopeViewHolder(parent)
        TYPE_DOMAIN -> DomainViewHolder(parent)
        else -> error("Unsupported cell type")
    }

    /**
     * The casts rely on getItemViewType having created the matching holder for the item at this
     * position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is InfoViewHolder -> holder.bind(items[position] as ModalAuthContract.InfoCell.InfoAuthCell, isUiLocked)
            is ScopeViewHolder -> holder.bind(items[position] as ModalAuthContract.InfoCell.InfoScopeCell, isUiLocked)
            is DomainViewHolder -> holder.bind(items[position] as ModalAuthContract.InfoCell.InfoDomainCell, isUiLocked)
        }
    }

    /**
     * The list is replaced in place and the lock is cleared, so new items always start out
     * interactive.
     */
    fun updateScopes(scopes: List<ModalAuthContract.InfoCell>) {
        items.clear()
        items.addAll(scopes)
        isUiLocked = false
        notifyDataSetChanged()
    }

    /**
     * Every visible row is rebound so the locked state takes effect right away.
     */
    fun lockUiForCurrentScopes() {
        isUiLocked = true
        notifyDataSetChanged()
    }

    companion object {
        private const val TYPE_BASE = 1
        private const val TYPE_DOMAIN = 2
        private const val TYPE_SCOPE = 3
    }
}
