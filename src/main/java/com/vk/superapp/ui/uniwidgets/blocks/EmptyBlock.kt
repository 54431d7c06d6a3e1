package com.vk.superapp.ui.uniwidgets.blocks

import kotlinx.parcelize.Parcelize

/** The block a widget has where the server sent nothing to show; widgets test for it by identity. */
@Parcelize
object EmptyBlock : BaseBlock
