package com.vk.auth.modal.base

import android.view.ViewGroup

/**
 * The row of the access rights a service asks for: their names in one line of text, cut to two
 * lines.
 */
internal class ScopeViewHolder(override val parent: ViewGroup) : BaseViewHolder(parent) {

    fun bind(scope: ModalAuthContract.InfoCell.InfoScopeCell, isUiLocked: Boolean) {
        super.bind(scope, isUiLocked)

        description.maxLines = maxLinesToShow
        description.text = scope.scopeTitle.joinToString(", ")
    }
}
