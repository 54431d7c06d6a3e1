/*
 * Binds an auth cell, with its description always fixed to a single line.
 */
package com.vk.auth.modal.base

import android.view.ViewGroup

internal class InfoViewHolder(override val parent: ViewGroup) : BaseViewHolder(parent) {

    fun bind(scope: ModalAuthContract.InfoCell.InfoAuthCell, isUiLocked: Boolean) {
        super.bind(scope, isUiLocked)

        // A recycled holder might have had other line settings, so they are reset to one line
        // here.
        description.maxLines = 1
        description.setLines(1)
        description.text = scope.description
    }
}
