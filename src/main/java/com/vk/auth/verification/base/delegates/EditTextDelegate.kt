package com.vk.auth.verification.base.delegates

/** The code entry of a check screen, as the controllers drive it. */
interface EditTextDelegate {

    /** Puts [code] into the entry, replacing what is there ("" clears it). */
    fun setCode(code: String)

    fun showKeyboard()

    /** Shows the entry in its error look when [isError] is true, in the normal look otherwise. */
    fun changeEditText(isError: Boolean)
}
