/*
 * Replaces part of the phone field's text: deletes replaceLength characters at startIndex, then
 * inserts the first endIndex characters of insertedDigits at that same position.
 */
package com.vk.auth.ui

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ReplacePhoneDigitsAction(val view: VkAuthPhoneView, val startIndex: Int, val replaceLength: Int, val insertedDigits: String, val endIndex: Int) : Lambda<Unit>(0), Function0<Unit> {

	override fun invoke() {
        view.phoneEditText.text.delete(this.startIndex, this.startIndex + this.replaceLength)
        view.phoneEditText.text.insert(this.startIndex, this.insertedDigits.substring(0, this.endIndex))
    }
}
