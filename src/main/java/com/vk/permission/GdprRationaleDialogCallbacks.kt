package com.vk.permission

/** Told when the dialog explaining a permission request is dismissed. */
interface GdprRationaleDialogCallbacks {

    fun onGdprRationaleDialogDismiss(requestCode: Int, permissions: Array<out String>)
}
