package com.vk.superapp.core.ui

/** A dialog the kit shows and hides, such as a loading dialog. */
interface VkDialogInterface {
    fun show()

    fun dismiss()

    companion object {
        /** Shows nothing: for callers with no screen to show a dialog on. */
        val STUB: VkDialogInterface = object : VkDialogInterface {
            override fun show() = Unit
            override fun dismiss() = Unit
        }
    }
}
