/*
 * Contract for opening the modal authorization screen for a code and auth id.
 */
package com.vk.auth.modal.base

import android.content.Context

interface ModalAuthOpenerInterface {
    fun openModalAuth(context: Context, code: String?, authId: String, isExternalAuth: Boolean)
}
