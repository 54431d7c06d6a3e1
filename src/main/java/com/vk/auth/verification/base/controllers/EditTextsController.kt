/*
 * Clears and reconfigures the code input when the verification state changes, keeping the last
 * state to detect a switch.
 */
package com.vk.auth.verification.base.controllers

import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.base.delegates.EditTextDelegate

internal class EditTextsController(private val editTextDelegate: EditTextDelegate) {

    private var state: CodeState? = null

    fun updateEditTextsByState(codeState: CodeState) {
        val oldState = state
        // The first state never clears the code, and neither does a move to NotReceive. Any other
        // change empties the input and shows the keyboard.
        if (oldState != null && oldState != codeState && codeState !is CodeState.NotReceive) {
            editTextDelegate.setCode("")
            editTextDelegate.showKeyboard()
        }
        state = codeState
        // NotReceive is stored but skips changeEditText.
        if (codeState is CodeState.NotReceive) return
        editTextDelegate.changeEditText(false)
    }

}
